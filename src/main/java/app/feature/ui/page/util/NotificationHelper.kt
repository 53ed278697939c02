/*
 * Keeps the system NotificationManager in a shared field and, on Android O and later, registers a
 * low-importance channel with a fixed ID, named after the app. init must run before
 * notificationManager is read, or the lateinit access throws.
 */
package app.feature.ui.page.util

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_LOW
import android.content.Context.NOTIFICATION_SERVICE
import android.os.Build
import com.cytaria.memo.concise.R

object NotificationHelper {

    lateinit var notificationManager: NotificationManager

    /**
     * 在Application中创建一个默认的NotificationManager
     */
    fun init(application: Application) {
        notificationManager = application.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = application.getString(R.string.app_name)
            val channel = NotificationChannel("Notifa", name, IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }
    }

}
