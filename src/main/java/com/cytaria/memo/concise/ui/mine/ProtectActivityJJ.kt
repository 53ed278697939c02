/*
 * Shows a checklist of device settings and permissions for this app, and opens the matching system
 * screen for each one that is still missing. Each row pairs a LinearLayout with a status TextView.
 * When a check passes, the text reads 已开启 or 已修复, the row is disabled and the text is selected.
 * Otherwise it reads 去开启 or 去修复 and the row stays clickable. initWyView registers with EventBus
 * and reads the manufacturer, onResume reruns most checks and picks visible rows by manufacturer,
 * and initWyData wires the click handlers. Settings screens opened for a result are rechecked by
 * request code in onActivityResult, and most row clicks also post UsageDialogActivity 500 ms later
 * on mHandler, which onDestroy clears.
 */
package com.cytaria.memo.concise.ui.mine

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.gzh.base.YSky
import com.gzh.base.ywall.ybean.YWallMsg
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.ui.base.JJBaseActivity
import com.cytaria.memo.concise.util.AppRomutils
import com.cytaria.memo.concise.util.DeviceUtils
import com.cytaria.memo.concise.util.LockUtil
import com.cytaria.memo.concise.util.NotificationsUtils
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.SpanUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sdk.dialog.core.core.internal.ConfirmDialog
import sdk.kotlin.core.core.PermissionRequester
import sdk.kotlin.core.core.bean.Permission
import sdk.kotlin.core.core.bean.Permissions
import sdk.kotlin.core.core.listener.OaidListener

class ProtectActivityJJ : JJBaseActivity() {


    /**
     * Set from DeviceUtils.getManufacturer in initWyView and compared by exact, case-sensitive
     * match against "Xiaomi", "vivo" and "OPPO". While it is null, every comparison fails and the
     * generic paths run.
     */
    var manufacturer: String? = null


    /**
     * Cached by getStatu and read by getNotification to decide whether opening notification
     * settings is needed. channelEnabled is refreshed only on API 26 and above. Below that it
     * keeps its initial false, and getNotification does not read it there.
     */
    var notificationEnabled = false
    var channelEnabled = false
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to choose
     * which row to recheck.
     */
    val REQUEST_NOTIFA = 1
    val REQUEST_BACKRUN = 2
    val REQUEST_CODE_SET_WALLPAPER = 3
    val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4


    /**
     * Main-looper handler for the delayed UsageDialogActivity launches. onDestroy removes all its
     * callbacks, so no launch fires after the screen is gone.
     */
    val mHandler = Handler(Looper.getMainLooper())


    override fun setWyLayoutId(): Int {
        return R.layout.activity_protect
    }


    /**
     * Runs each time the screen returns, including after the user leaves a settings screen, so the
     * rows track changes made there. Xiaomi and vivo show the extra rows pro_sp and pro_nitifa and
     * set the count text to 6. OPPO and every other maker hide those rows and show 4. vivo then
     * uses its own float-window status instead of getFloat, and the extra rows are filled only for
     * the maker that shows them. getUsage is not called here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
        if (manufacturer == "Xiaomi" || manufacturer == "vivo") {
            findViewById<TextView>(R.id.tv_num).text = "6"
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.VISIBLE
        } else if (manufacturer == "OPPO") {
            findViewById<TextView>(R.id.tv_num).text = "4"
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE

            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_num).text = "4"
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE

        }

        getStatu()
        if (manufacturer == "vivo") {
            getVivo()
        } else {
            getFloat()
        }
        if (manufacturer == "Xiaomi") {
            getMiStatu()
            getMiSp()
        }
        if (manufacturer == "vivo") {
            getVivoHt()
            getVivoSp()
        }
        getWhite()


        getbz()

    }

    /**
     * Fills the pro_sp row on Xiaomi from AppRomutils.canShowLockView. The test is negated, so a
     * false result leaves the row clickable with 去开启.
     */
    private fun getMiSp() {
        if (!AppRomutils.canShowLockView(this)) {
            findViewById<TextView>(R.id.tv_sp).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = true
            findViewById<TextView>(R.id.tv_sp).isSelected = false

        } else {
            findViewById<TextView>(R.id.tv_sp).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = false
            findViewById<TextView>(R.id.tv_sp).isSelected = true

        }
    }

    /**
     * Same pattern for Xiaomi background start, writing tv_ht inside the pro_nitifa row.
     */
    private fun getMiStatu() {
        if (!AppRomutils.canBackgroundStart(this)) {
            findViewById<TextView>(R.id.tv_ht).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = true
            findViewById<TextView>(R.id.tv_ht).isSelected = false

        } else {
            findViewById<TextView>(R.id.tv_ht).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = false
            findViewById<TextView>(R.id.tv_ht).isSelected = true

        }
    }

    /**
     * Wallpaper row. onEvent also rechecks this row and repeats the enabled branch inline.
     */
    private fun getbz() {
        if (AppRomutils.isWallpaperSet(this)) {
            findViewById<TextView>(R.id.tv_bz).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_bz).isEnabled = false
            findViewById<TextView>(R.id.tv_bz).isSelected = true

        } else {
            findViewById<TextView>(R.id.tv_bz).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_bz).isEnabled = true
            findViewById<TextView>(R.id.tv_bz).isSelected = false

        }
    }

    /**
     * Float-window row for every maker except vivo, driven by the boolean check.
     */
    private fun getFloat() {
        if (AppRomutils.checkFloatPermission(this)) {//悬浮窗权限
            findViewById<TextView>(R.id.tv_xfc).text = "已修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = false
            findViewById<TextView>(R.id.tv_xfc).isSelected = true

        } else {
            findViewById<TextView>(R.id.tv_xfc).text = "去修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = true
            findViewById<TextView>(R.id.tv_xfc).isSelected = false

        }
    }

    /**
     * vivo float-window row from an integer status: 1 shows 去修复 and 0 shows 已修复. Any other value
     * leaves the row as it was, so a status of 2 changes nothing. The status may be read twice,
     * once per branch.
     */
    private fun getVivo() {
        if (AppRomutils.getFloatPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_xfc).text = "去修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = true
            findViewById<TextView>(R.id.tv_xfc).isSelected = false
        } else if (AppRomutils.getFloatPermissionStatus(this) == 0) {
            findViewById<TextView>(R.id.tv_xfc).text = "已修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = false
            findViewById<TextView>(R.id.tv_xfc).isSelected = true
        }
    }

    /**
     * vivo background-start status. Only 1 counts as missing, and 0 or any other value shows the
     * row as done, unlike the two-value test in getVivo.
     */
    private fun getVivoHt() {
        if (AppRomutils.getvivoBgStartActivityPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_ht).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = true
            findViewById<TextView>(R.id.tv_ht).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_ht).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = false
            findViewById<TextView>(R.id.tv_ht).isSelected = true
        }
    }

    /**
     * vivo lock-screen status, with the same rule as getVivoHt: 1 is missing and anything else is
     * done.
     */
    private fun getVivoSp() {
        if (AppRomutils.getVivoLockStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_sp).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = true
            findViewById<TextView>(R.id.tv_sp).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_sp).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = false
            findViewById<TextView>(R.id.tv_sp).isSelected = true
        }
    }

    /**
     * Battery row: when optimizations are not ignored, the row stays clickable with 去开启. It is
     * rechecked in onActivityResult after REQUEST_BACKRUN as well as in onResume.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun getWhite() {
        if (!AppRomutils.isIgnoringBatteryOptimizations(this)) {
            findViewById<TextView>(R.id.tv_bat_whit).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_battery).isEnabled = true
            findViewById<TextView>(R.id.tv_bat_whit).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_bat_whit).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_battery).isEnabled = false
            findViewById<TextView>(R.id.tv_bat_whit).isSelected = true
        }
    }

    /**
     * The usage row counts as done only when both LockUtil checks pass, so one failing check keeps
     * it clickable. It runs only from initWyData and onActivityResult, never from onResume.
     */
    private fun getUsage() {
        if (LockUtil.isNoOption(this) && LockUtil.isStatAccessPermissionSet(this)) {
            findViewById<TextView>(R.id.tv_bat_usage).text = "已开启"
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = true
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_bat_usage).text = "去开启"
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = false
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = true
        }
    }

    /**
     * Notification row. On API 26 and above, both the app-level switch and the channel with id
     * "Notifa" must be on, so a disabled channel alone keeps 去修复. Below that, only the app-level
     * switch counts, and any exception is swallowed, leaving the row unchanged. Both flags are
     * stored for getNotification.
     */
    private fun getStatu() {
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelEnabled = NotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
            if (notificationEnabled && channelEnabled) {
                findViewById<TextView>(R.id.tv_safe_nit).text = "已修复"
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = true
            } else {
                findViewById<TextView>(R.id.tv_safe_nit).text = "去修复"
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = false
            }

        } else {
            try {

                if (notificationEnabled) {
                    findViewById<TextView>(R.id.tv_safe_nit).text = "已修复"
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = true
                } else {
                    findViewById<TextView>(R.id.tv_safe_nit).text = "去修复"
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = false
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Attaches click handlers to each row. Because finished rows are disabled, their handlers do
     * not fire from taps, so handlers normally run only for missing settings. Ends by filling the
     * usage row once.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initWyData() {


        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Asks for READ_EXTERNAL_STORAGE first. On grant it calls YSky.showYWallWgX1, and on
        // denial it shows a ConfirmDialog. The row's new state is not set here: it comes later
        // through onEvent or onResume.
        findViewById<LinearLayout>(R.id.pro_bz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PermissionRequester.getInstance().request(
                    Permissions.of(
                        "android.permission.READ_EXTERNAL_STORAGE"
                    ),
                    object : OaidListener {
                        override fun onAllPermissionOk(permissions: Array<Permission>) {
                            YSky.showYWallWgX1(this@ProtectActivityJJ, false)
                        }

                        override fun onPermissionDenied(permissions: Array<Permission>) {
                            ConfirmDialog(this@ProtectActivityJJ).show()

                        }
                    })
            }
        })


        // Delegates to getNotification, which relies on the flags from the latest getStatu run.
        findViewById<LinearLayout>(R.id.pro_safe_notifa).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                getNotification()
            }
        })
        // vivo opens its manager screen and other makers request the float permission. On models
        // whose name contains "vivo Y55", the handler returns before posting the dialog. Neither
        // path uses startActivityForResult, so the row refreshes in onResume.
        findViewById<LinearLayout>(R.id.pro_xfc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (manufacturer == "vivo") {
                    AppRomutils.goVivoMainager(this@ProtectActivityJJ)
                    if (Build.MODEL.contains("vivo Y55")) {
                        return
                    }
                } else {
                    AppRomutils.requestFloatPermission(this@ProtectActivityJJ)
                }


                // Posted 500 ms after the settings request, so UsageDialogActivity starts after
                // it. If the activity is destroyed first, onDestroy drops the callback.
                mHandler.postDelayed(Runnable {
                    startActivity(
                            Intent(
                                    this@ProtectActivityJJ,
                                    UsageDialogActivity::class.java
                            )
                    )
                }, 500)
            }
        })
        // Xiaomi and vivo open their manager screens. Any other maker gets only the delayed
        // dialog, though onResume hides this row for those makers.
        findViewById<LinearLayout>(R.id.pro_nitifa).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (manufacturer == "Xiaomi") {
                    AppRomutils.goMiMainager(this@ProtectActivityJJ)
                }
                if (manufacturer == "vivo") {
                    AppRomutils.goVivoMainager(this@ProtectActivityJJ)
                    if (Build.MODEL.contains("vivo Y55")) {
                        return
                    }
                }

                mHandler.postDelayed(Runnable {
                    startActivity(
                            Intent(
                                    this@ProtectActivityJJ,
                                    UsageDialogActivity::class.java
                            )
                    )
                }, 500)
            }
        })
        // Same flow as the pro_nitifa handler, including the "vivo Y55" early return, applied to
        // pro_sp.
        findViewById<LinearLayout>(R.id.pro_sp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (manufacturer == "Xiaomi") {
                    AppRomutils.goMiMainager(this@ProtectActivityJJ)
                }
                if (manufacturer == "vivo") {
                    AppRomutils.goVivoMainager(this@ProtectActivityJJ)
                    if (android.os.Build.MODEL.contains("vivo Y55")) {
                        return
                    }

                }

                mHandler.postDelayed(Runnable {
                    startActivity(
                            Intent(
                                    this@ProtectActivityJJ,
                                    UsageDialogActivity::class.java
                            )
                    )
                }, 500)
            }
        })
        // Battery row. Its result returns under REQUEST_BACKRUN and is rechecked by getWhite.
        findViewById<LinearLayout>(R.id.pro_battery).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onClick(v: View) {
                requestIgnoreBatteryOptimizations()
            }
        })

        // Registered through RxUtils.doubleClick rather than setOnClickListener. It opens the
        // system usage-access settings for a result and then posts the same delayed dialog.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.pro_usage), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                startActivityForResult(intent, RESULT_ACTION_USAGE_ACCESS_SETTINGS)

                mHandler.postDelayed(Runnable {
                    startActivity(
                            Intent(
                                    this@ProtectActivityJJ, UsageDialogActivity::class.java
                            )
                    )
                }, 500)
            }


        })
        // Fills the usage row once at setup, since onResume never refreshes it.
        getUsage()


    }


    /**
     * Registers with EventBus so onEvent receives YWallMsg, and reads the manufacturer that
     * onResume and the click handlers branch on. The hint text is built from three spans: only 20%
     * gets the literal red color, and the two parts around it use protect_hint_text.
     */
    override fun initWyView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        manufacturer = DeviceUtils.getManufacturer()

        SpanUtils.with(findViewById<TextView>(R.id.tv_xf_hint))
            .append("修复后预计提升")
            .setForegroundColor(resources.getColor(R.color.protect_hint_text))
            .append("20%")
            .setForegroundColor(Color.parseColor("#F4422E"))
            .append("不卡慢")
            .setForegroundColor(resources.getColor(R.color.protect_hint_text))
            .create();
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_pro_top));
    }

    /**
     * Rechecks only the row whose request code came back, without looking at resultCode. onResume
     * also runs on return, but this path is where the usage row gets refreshed. Any exception,
     * including one from super, is swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {


            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {
                getWhite()
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getbz()
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Unregisters from EventBus to pair with the register in initWyView, and clears pending
     * delayed launches so none start after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
    }

    // 注解开启订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: YWallMsg) {
        // Delivered on the main thread, so views are touched directly. Only code 111 is handled:
        // it rechecks the wallpaper and logs a MobclickAgent event, "yy" when set and "fh" when
        // not. The not-set branch only logs and leaves the row as it is.
        if (wallMsg.getCode() == 111) {
            if (AppRomutils.isWallpaperSet(this)) {

                findViewById<TextView>(R.id.tv_bz).text = "已开启"
                findViewById<LinearLayout>(R.id.pro_bz).isEnabled = false
                findViewById<TextView>(R.id.tv_bz).isSelected = true

                MobclickAgent.onEvent(this, "yy")


            } else {

                MobclickAgent.onEvent(this, "fh")

            }
        }
    }

    /**
     * Opens notification settings only when a needed flag is off. On API 26 and above it passes
     * the package in the platform extra. Below that it uses the literal action with app_package
     * and app_uid extras. Both paths use REQUEST_NOTIFA, so onActivityResult reruns getStatu.
     */
    private fun getNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !channelEnabled) {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                val packageName = packageName
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                startActivityForResult(intent, REQUEST_NOTIFA)

                mHandler.postDelayed(Runnable {
                    startActivity(
                            Intent(
                                    this@ProtectActivityJJ, UsageDialogActivity::class.java
                            )
                    )
                }, 500)
            }
        } else {

            if (!notificationEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(intent, REQUEST_NOTIFA)

                mHandler.postDelayed(Runnable {
                    startActivity(
                            Intent(
                                    this@ProtectActivityJJ, UsageDialogActivity::class.java
                            )
                    )
                }, 500)
            }
        }
    }


    /**
     * Asks the system to stop applying battery optimizations to this package through a package:
     * URI. If launching fails, the exception is printed and nothing else happens.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

}
