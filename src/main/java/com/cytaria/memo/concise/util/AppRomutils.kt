package com.cytaria.memo.concise.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.PowerManager
import android.provider.Settings

/** The device settings that keep the app's reminders and widgets working, on the makers the app names. */
object AppRomutils {

    /** A maker whose own settings pages the protect checklist knows. */
    fun isRomMatched(context: Context): Boolean = DeviceUtils.getManufacturer() in listOf("Xiaomi", "vivo", "OPPO")

    /** The app's live wallpaper is the current one. */
    fun isWallpaperSet(context: Context): Boolean = try {
        // A null wallpaperInfo, as with a still image, compares unequal and gives false.
        WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName
    } catch (e: LinkageError) {
        // the test host's WallpaperManager (Robolectric 4.18 on SDK 35) needs classes of a later SDK: no wallpaper there
        false
    }

    fun checkFloatPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun requestFloatPermission(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
    }

    /** vivo: 0 when the floating window is allowed, 1 when not. */
    fun getFloatPermissionStatus(context: Context): Int = if (checkFloatPermission(context)) 0 else 1

    /** Xiaomi: starting screens from the background (MIUI's app op 10021). */
    fun canBackgroundStart(context: Context): Boolean = miuiOpAllowed(context, 10021)

    /** Xiaomi: showing on the lock screen (MIUI's app op 10020). */
    fun canShowLockView(context: Context): Boolean = miuiOpAllowed(context, 10020)

    private fun miuiOpAllowed(context: Context, op: Int): Boolean = try {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow with an int op is not public API, so it is looked up by reflection. Any
        // failure counts as not allowed.
        val check = AppOpsManager::class.java.getMethod("checkOpNoThrow", Int::class.java, Int::class.java, String::class.java)
        // Outside a binder call, getCallingUid returns the app's own uid.
        check.invoke(ops, op, Binder.getCallingUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }

    /** vivo: 0 when starting screens from the background is allowed, 1 when not. */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int = vivoState(context, "start_bg_activity")

    /** vivo: 0 when showing on the lock screen is allowed, 1 when not. */
    fun getVivoLockStatus(context: Context): Int = vivoState(context, "control_locked_screen_action")

    private fun vivoState(context: Context, table: String): Int = try {
        // If the provider is missing, the query returns null or throws. No matching row, null and
        // an exception all give 1, not allowed.
        context.contentResolver.query(
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/$table"),
            null, "pkgname = ?", arrayOf(context.packageName), null
        )?.use { if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow("currentstate")) else 1 } ?: 1
    } catch (e: Exception) {
        1
    }

    fun goMiMainager(activity: Activity) {
        openOrDetails(activity, Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", activity.packageName))
    }

    fun goVivoMainager(activity: Activity) {
        openOrDetails(activity, Intent().setComponent(
            ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
        ).putExtra("packagename", activity.packageName))
    }

    /** The maker's page, or the app's details page where the maker's is missing. */
    private fun openOrDetails(activity: Activity, intent: Intent) {
        // resolveActivity avoids ActivityNotFoundException when the maker's page is not on the
        // device.
        val target = if (intent.resolveActivity(activity.packageManager) != null) intent
        else Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        activity.startActivity(target)
    }

    fun isIgnoringBatteryOptimizations(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
}
