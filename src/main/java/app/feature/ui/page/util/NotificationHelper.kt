package app.feature.ui.page.util

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_LOW
import android.content.Context.NOTIFICATION_SERVICE
import android.os.Build
import androidx.core.app.NotificationCompat
import com.qq.e.R

object NotificationHelper {

    lateinit var notificationManager: NotificationManager

    /**
     * 在Application中创建一个默认的NotificationManager
     */
    fun init(application: Application) {
        // Must run before anything reads notificationManager, or the lateinit access throws.
        notificationManager = application.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder: NotificationCompat.Builder

        // Channels exist only from Android O on; older versions build without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = application.getString(R.string.app_name)
            // Creating a channel that already exists with the same id does not duplicate it, so
            // repeated init is harmless.
            val channel = NotificationChannel("Notifa", name, IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
            // The builder is local and dropped when init returns; only the manager and channel
            // outlive this call.
            notificationBuilder = NotificationCompat.Builder(application, "Notifa")
        } else {
            notificationBuilder = NotificationCompat.Builder(application)
        }
    }

}
