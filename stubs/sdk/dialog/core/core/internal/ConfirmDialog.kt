// Replacement for the permission helper SDK's dialog (not served): says that a permission was refused and offers
// the app's settings page, where it can be granted.
package sdk.dialog.core.core.internal

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class ConfirmDialog(private val activity: Activity) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage("权限被拒绝，请在设置中开启所需权限")
            .setPositiveButton("去设置") { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
