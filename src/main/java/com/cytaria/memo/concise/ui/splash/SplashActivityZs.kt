/*
 * Runs the launch screen: it applies the saved day or night skin, fetches agreement links, updates
 * a consecutive-login-day counter and, until the user has agreed, shows an agreement dialog whose
 * acceptance starts the analytics, push and other SDKs. Once agreed, it requests a server config,
 * then asks for phone-state and afterwards storage permissions, skipping both when the last ask is
 * under two days old. Every path ends in next(), which schedules the switch to MainActivityJJ;
 * premissDia holds the current permission dialog so a permission answer or next() can dismiss it,
 * and onDestroy drops pending posts on mHandler.
 */
package com.cytaria.memo.concise.ui.splash

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import cn.jpush.android.api.JPushInterface

import com.app.common.base.config.AgreementConfig
import com.gzh.base.YSky
import com.gzh.base.yok.YOkCallBack
import com.gzh.base.yuts.YMmkvUtils
import com.gzh.dst.aty.base.ZMSplashActivity
import com.gzh.luck.utils.LuckHelper
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.api.NEW_URL
import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.ui.MainActivityJJ
import com.cytaria.memo.concise.util.ChannelUtil
import com.cytaria.memo.concise.util.DeviceUtils
import com.cytaria.memo.concise.util.LogUtils
import com.cytaria.memo.concise.util.MmkvUtil
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.view.skin.SkinManager
import com.cytaria.memo.concise.wyapp.MyApplicationJJ
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : ZMSplashActivity() {

    /**
     * Holds whichever PermissionDialog was created last ("0" for phone state, "1" for storage), so
     * the permission callbacks and next() can dismiss it.
     */
    private var premissDia: PermissionDialog? = null

    override fun setZMLayoutId(): Int {
        return R.layout.activity_zssplash
    }

    override fun initZMData() {
    }



    private val mHandler: Handler = Handler()

    /**
     * Posted by next() with a delay; opens the main screen and finishes the splash.
     */
    private val mGoMainTask: Runnable = Runnable {
        LogUtils.eTag("splash", "goMain")
        openHome()
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Requested first through requestEach; with one entry it yields exactly one result, so
     * checkAndRequestPermission2 is entered once.
     */
    val ss = arrayOf(
        READ_PHONE_STATE
    )

    val ss2 = arrayOf(
        WRITE_EXTERNAL_STORAGE,
        READ_EXTERNAL_STORAGE
    )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Stores the lowercased device id under "reqimei" before any permission prompt, on every
        // pass through this method.
        SPUtils.getInstance()
            .put("reqimei", DeviceUtils.getUniqueDeviceId().lowercase(Locale.getDefault()))
        // The config request goes out whether or not the permission prompts are skipped; its
        // callback calls initZMSplsh.
        getZMAllConfig1()
        // Permissions are asked again at most once every two days
        if (Date().time - MmkvUtil.getLong("permission") <= 60 * 60 * 24 * 2 * 1000L) {
            // The window is 60*60*24*2*1000 = 172,800,000 ms, so a request made at that age or
            // younger goes straight to next().
            next()
        } else {
            // The timestamp is saved before prompting, so the window counts from the ask, not from
            // the user's answer.
            MmkvUtil.set("permission", Date().time)
            // The explanatory dialog appears once per install flag; the flag is set at once, while
            // the show waits 500 ms.
            if (!MmkvUtil.getBoolean("permissdialog_isShow")) {
                premissDia = PermissionDialog(this, "0")
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    premissDia?.show()
                }, 500)
                MmkvUtil.set("permissdialog_isShow", true)
            }

            val rxPermissions = RxPermissions(this)
            rxPermissions.requestEach(*ss).subscribe(object : Consumer<Permission> {
                override fun accept(t: Permission) {
                    premissDia?.dismiss()
                    checkAndRequestPermission2()
                }
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2() {
        if (!MmkvUtil.getBoolean("permissdialog_isShow1")) {
            premissDia = PermissionDialog(this, "1")
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                premissDia?.show()
            }, 500)
            MmkvUtil.set("permissdialog_isShow1", true)
        }

        val rxPermissions = RxPermissions(this)
        // One answer for both storage permissions, so next() runs once.
        rxPermissions.requestEachCombined(*ss2).subscribe(object : Consumer<Permission> {
            override fun accept(t: Permission) {
                premissDia?.dismiss()
                if (t.granted) {
                    next()
                } else {
                    next()
                }
            }
        })
    }

    /**
     * Launched on the main dispatcher and not awaited; onAgree and the permission flow do not wait
     * for these links to arrive.
     */
    private fun getAgreementList() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val ret = WyRetrofitClientJJ(NEW_URL).service.getAgreementConfig()
                if (ret.code == 200 && ret.data != null) {
                    // Store each agreement link by its protocol type
                    ret.data.forEach {
                        // Types 1, 2, 7 and 8 map to privacy, user, SDK-list and detailed-list
                        // links; entries with other types or null fields are ignored.
                        if (it != null && it.protocolType != null && it.protocolType == 1) {
                            MmkvUtil.set("privacy_agreement", it.protocolUrl)
                        }
                        if (it != null && it.protocolType != null && it.protocolType == 2) {
                            MmkvUtil.set("user_agreement", it.protocolUrl)
                        }
                        if (it != null && it.protocolType != null && it.protocolType == 7) {
                            MmkvUtil.set("sdk_list_agreement", it.protocolUrl)
                        }
                        if (it != null && it.protocolType != null && it.protocolType == 8) {
                            MmkvUtil.set("detailed_list_agreement", it.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Runs only from onAgree, so none of these SDKs start before the user accepts the agreement.
     */
    private fun initUM() {
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(this))
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)

        LuckHelper.init(this, "YOUR_LUCK_APP_ID", "YOUR_LUCK_APP_KEY")

        JPushInterface.init(this)
        (MyApplicationJJ.CONTEXT as MyApplicationJJ).initApplog()
        (MyApplicationJJ.CONTEXT as MyApplicationJJ).initZMService()
        (MyApplicationJJ.CONTEXT as MyApplicationJJ).initZMReceiver()
    }

    private fun openHome() {
        val intent = Intent(this, MainActivityJJ::class.java)
        // Together with finish(), the splash does not stay in the back stack behind the main
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    private fun setReportAndBj() {
        // Writes the file only when it is absent and YSky.isYMarker() is true, so repeated
        // launches do not rewrite it.
        if (!YSky.isYBjFileExistx() && YSky.isYMarker()) {
            YSky.writeYBjFilex(this@SplashActivityZs)
        }
    }

    @SuppressLint("LogNotTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing "isNight" value counts as false, giving the "white" skin.
        if (SPUtils.getInstance().getBoolean("isNight", false)) {
            SkinManager.getInstance().changeSkin("black")
        } else {
            SkinManager.getInstance().changeSkin("white")
        }
    }


    fun getZMAllConfig1(){
        // The Boolean argument is true on Android 12 (API 31, S) and above.
        YSky.reqYFirstSerConfig(object :YOkCallBack(){
            override fun finish() {
                initZMSplsh();
            }
        },Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    }

    override fun getZMAllConfig() {

    }

    override fun initZMView(p0: Bundle?) {
        getAgreementList()

        // Track consecutive login days
        val loginDay = SPUtils.getInstance().getInt("loginDay", 1)
        val nowDate = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val loginTime = SPUtils.getInstance().getString("loginTime", "")
        if (loginTime.isNullOrEmpty()) {
            SPUtils.getInstance().put("loginDay", 1)
            SPUtils.getInstance().put("loginTime", dateFormat.format(nowDate))
        } else {
            // Runs only when the stored date is an earlier calendar day; a second launch on the
            // same day leaves loginDay as it is.
            if (dateFormat.parse(loginTime)
                    .before(dateFormat.parse(dateFormat.format(nowDate)))
                && loginTime != dateFormat.format(nowDate)
            ) {
                val calendar: Calendar = Calendar.getInstance()
                calendar.setTime(nowDate)
                // The calendar is moved to the day before yesterday, the lower bound that the
                // stored date must lie after.
                calendar.set(
                    Calendar.DATE,
                    calendar.get(Calendar.DATE) - 2
                )
                // Example: stored date is yesterday, which is before today and after the day
                // before yesterday, so 3 becomes 4; stored date two days ago equals the lower
                // bound, compareTo gives 0, and the count resets to 1.
                if (dateFormat.parse(loginTime)
                        .compareTo(dateFormat.parse(dateFormat.format(nowDate))) < 0
                    &&
                    dateFormat.parse(loginTime)
                        .compareTo(dateFormat.parse(dateFormat.format(calendar.getTime()))) > 0
                ) {
                    SPUtils.getInstance().put("loginDay", loginDay + 1)
                } else {
                    SPUtils.getInstance().put("loginDay", 1)
                }
            }
            // Today's date is stored after every check, so the next launch compares against this
            // visit.
            SPUtils.getInstance().put("loginTime", dateFormat.format(nowDate))
        }

        if (!AgreementConfig.isAgreed()) {
            AgreementDialog.showAgreementDialog(
                this,
                object : AgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        // Agreement is recorded before SDK init, so a later launch takes the else
                        // branch and goes straight to permissions.
                        AgreementConfig.setAgreed(true)
                        initUM()

                        // The click is reported only when the "clickAgree" flag in YMmkvUtils is
                        // true.
                        if(YMmkvUtils.getBoolean("clickAgree")){
                            YSky.reportAgreementClick()
                        }

                        checkAndRequestPermission()
                    }

                    // Declining closes the splash without starting SDKs or asking for permissions.
                    override fun onDelay() {
                        finish()
                    }
                })
        } else {
            checkAndRequestPermission()
        }
    }

    /**
     * Called from several paths (cached permission window, permission result, agreement accepted
     * or already agreed).
     */
    fun next(){
        premissDia?.dismiss()
        // Runs before the delayed post, so the file is written even if the splash is left before
        // the main screen opens.
        setReportAndBj()
        // The main screen opens four seconds after next(); leaving the splash earlier cancels it.
        mHandler.postDelayed(mGoMainTask, 4000)
        YSky.deviceYActive()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }
}
