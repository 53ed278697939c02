package com.cytaria.memo.concise.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings

/** Usage access, which the app needs to tell which app is in front. */
object LockUtil {

    /** The device has the usage access settings page. */
    fun isNoOption(context: Context): Boolean =
        context.packageManager.queryIntentActivities(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 0).isNotEmpty()

    fun isStatAccessPermissionSet(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow is deprecated on newer SDKs but still answers. Only MODE_ALLOWED counts,
        // so MODE_DEFAULT reads as not granted.
        @Suppress("DEPRECATION")
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
    }
}
