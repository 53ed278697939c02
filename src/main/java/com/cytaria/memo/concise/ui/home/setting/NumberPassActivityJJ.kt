/*
 * Runs a four-digit keypad screen. Depending on intent flags and on whether the server reports an
 * existing privacy password, it creates a password (typed twice), unlocks the private area by code
 * or fingerprint, or cancels the password. initWyData reads the flags and calls getPass, whose
 * result fills privacyPassword; each digit tap then goes through onClick into setPass, which picks
 * the mode from privacyPassword, isCode and isHand. Wrong codes are counted, and three misses
 * store a lock time in SPUtils that blocks checks for five minutes. Results leave the screen as
 * FromLoginMsg events on EventBus, an intent to PrivacyActivityJJ, or a server call.
 */
package com.cytaria.memo.concise.ui.home.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import app.dialog.confirm.ConfirmDialog
import app.feature.ui.page.util.showToast
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.api.NEW_URL
import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.bean.CancelPasswordBean
import com.cytaria.memo.concise.bean.FromLoginMsg
import com.cytaria.memo.concise.bean.QuerySecurityBean
import com.cytaria.memo.concise.bean.SetPasswordBean
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.ui.mine.PrivacyActivityJJ
import com.cytaria.memo.concise.util.ResourceUtils
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.SharedPreUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.util.isInternetAvailable
import com.cytaria.memo.concise.vm.NoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

/**
 * 0-9控制位数键盘（例：设置、取消、登录限制密码类）
 */
class NumberPassActivityJJ : JJBaseVMActivity<NoteViewModel>(), View.OnClickListener {
    var passNumber = ""// 当前输入的密码
    var contrast = ""// 首次输入的密码
    var isSecond = false// 是否已经进行二次密码
    var privacyPassword = ""// 原始密码
    /**
     * Read from the "isChecked" extra; when true and a password exists, getPass retitles the
     * screen for cancelling and shows the back arrow. It is also set true after a successful save.
     */
    private var isChecked = false// 是否是取消密码
    var isHand = false// 是否开启指纹解锁
    var isCode = false// 是否是输入密码解锁
    var errorInt = 0
    /**
     * Counts wrong four-digit entries made in this screen. Three misses trigger the lock, and only
     * a correct entry resets the count, so after a lock expires a single further miss locks again.
     */
    var failCount = 0// 错误次数
    var isSplash = 0// 是否是启动跳转
    var formMain = 0
    /**
     * Runs the delayed fingerprint start from onResume on its own thread; onDestroy cancels it.
     */
    var timer = Timer()

    /**
     * Receives the results of the fingerprint request started in onResume and updates tv_msg and
     * iv_hand; only success leaves the screen.
     */
    @SuppressLint("ResourceAsColor")
    @JvmField
    val mAuthenticationCallback: FingerprintManager.AuthenticationCallback =
        @RequiresApi(Build.VERSION_CODES.M)
        object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
                super.onAuthenticationError(errMsgId, errString)
                // Lockout only changes the message. Other error codes are ignored, and the keypad
                // stays usable.
                if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    findViewById<TextView>(R.id.tv_msg).text = "失败次数过多，请稍后尝试"
                    findViewById<TextView>(R.id.tv_msg)
                        .setTextColor(resources.getColor(R.color.color_EB3223))
                }
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                findViewById<TextView>(R.id.tv_msg).text = "指纹识别失败，请重试"
                findViewById<TextView>(R.id.tv_msg)
                    .setTextColor(resources.getColor(R.color.color_EB3223))
                findViewById<ImageView>(R.id.iv_hand)
                    .setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_finger_error))
            }

            override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
                super.onAuthenticationHelp(helpMsgId, helpString)
            }

            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                findViewById<TextView>(R.id.tv_msg).text = "指纹解锁成功"
                findViewById<TextView>(R.id.tv_msg)
                    .setTextColor(resources.getColor(R.color.color_45704a))
                findViewById<ImageView>(R.id.iv_hand)
                    .setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_finger_ok))
                // Fills all four dots so the entry looks complete before the screen closes.
                img.forEach {
                    it.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_ndl_blue))
                }
                // ysxIntent carries FLAG_ACTIVITY_CLEAR_TOP, so an existing PrivacyActivityJJ in
                // the task is reused and the activities above it are cleared.
                startActivity(ysxIntent)
                finish()
            }
        }

    /**
     * Builds a fresh shake for each dot. CycleInterpolator(2f) swings the 0 to 20 px offset
     * through two sine cycles per 100 ms run, and repeatCount 2 plays it three times, about 300 ms
     * in all.
     */
    private fun ivAnimation(): Animation {
        val translateAnimation = TranslateAnimation(0f, 20f, 0f, 0f)
        // 设置一个循环加速器，使用传入的次数就会出现一个摆动的效果
        // 内容为在x轴（开始为0）左右晃动2次
        translateAnimation.interpolator = CycleInterpolator(2f)
        translateAnimation.repeatCount = 2
        // 单次动画时长
        translateAnimation.duration = 100
        return translateAnimation
    }

    /**
     * Handles one digit tap; decisions happen only once passNumber reaches four characters. With
     * no stored password it runs the create-and-confirm flow; otherwise isCode or isHand selects
     * unlocking, and neither selects cancelling.
     */
    private fun setPass(number: String) {
        // Digits beyond the fourth are dropped, but the next line still fills the dot at index
        // length-1.
        if (passNumber.length < 4) passNumber += number
        img[passNumber.length - 1].setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_ndl_blue))
        if (TextUtils.isEmpty(privacyPassword)) {
            // Example: typing 1,2,3,4 stores contrast "1234", clears the input and the dots, and
            // waits for the confirming entry.
            if (passNumber.length == 4 && !isSecond) {
                isSecond = true
                contrast = passNumber
                passNumber = ""
                findViewById<TextView>(R.id.tv_top).text = "确认4位数字密码"
                img.forEach {
                    it.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_ndl))
                }
            } else if (passNumber.length == 4 && isSecond) {
                if (TextUtils.equals(passNumber, contrast)) {
                    // 判断网络是否可用
                    if (isInternetAvailable())  launch1 = CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val setPassword =
                                SetPasswordBean().apply {
                                    this.confirmPrivacyPassword = contrast
                                    this.privacyPassword = this@NumberPassActivityJJ.passNumber
                                }
                            val dataResponse =
                                WyRetrofitClientJJ(NEW_URL).service.setPassword(
                                    setPassword
                                )
                            if (dataResponse.code == 200) {
                                // Marks the password as set and posts FromLoginMsg(1) before
                                // closing.
                                isChecked = true
                                EventBus.getDefault().post(FromLoginMsg(1))
                                finish()
                            } else showToast(dataResponse.message)
                        } catch (e: Exception) {
                            showToast(e.toString())
                        }
                    } else showToast("网络连接失败")
                } else {
                    // On mismatch the flow restarts from the first entry, not only from the
                    // confirming one.
                    isSecond = false
                    contrast = ""
                    passNumber = ""
                    findViewById<TextView>(R.id.tv_top).text = "创建4位数字密码"
                    showToast("两次输入密码不一致，请重新输入")
                    startIvAnimation()
                }
            }
        } else {
            if (isCode || isHand) {
                // 开启限制进入时间
                val lastTime = SPUtils.getInstance().getString("passTime", "0")
                val currentTime = BigDecimal(System.currentTimeMillis())
                val sub = currentTime.subtract(BigDecimal(lastTime))
                val compareTo = sub.compareTo(BigDecimal(5 * 60 * 1000))
                // Only a full four-digit entry outside the window continues. Shorter entries
                // always return here, so nothing below runs until the fourth digit.
                if (compareTo > 0 && passNumber.length == 4) {
                    // 距上次锁定已超过五分钟，继续校验密码
                } else {
                    if (passNumber.length == 4) {
                        // Inside the window a full entry is discarded without being compared, so
                        // even the right code is refused until five minutes pass.
                        ToastUtils.showLong("失败次数过多,请五分钟之后再试")
                        passNumber = ""
                        img.forEach {
                            it.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_ndl))
                        }
                    }
                    return
                }
                // A correct code clears the counter and the lock state in SPUtils, then opens
                // PrivacyActivityJJ.
                if (TextUtils.equals(passNumber, privacyPassword)) {
                    failCount = 0
                    SPUtils.getInstance().put("passTime", "0")
                    SPUtils.getInstance().put("passFail", false)
                    startActivity(ysxIntent)
                    finish()
                } else if (!TextUtils.equals(passNumber, privacyPassword) && passNumber.length == 4) {
                    passNumber = ""
                    showToast("您输入的密码不正确，请重新输入")
                    startIvAnimation()
                    // The third miss stores the current time as passTime and sets passFail to
                    // true, which starts the five-minute window checked above.
                    failCount++
                    if (failCount >= 3) {
                        SPUtils.getInstance().put("passTime", System.currentTimeMillis().toString())
                        SPUtils.getInstance().put("passFail", true)
                    }
                }
            } else {
                // 开启限制进入时间
                val lastTime = SPUtils.getInstance().getString("passTime", "0")
                val currentTime = BigDecimal(System.currentTimeMillis())
                val sub = currentTime.subtract(BigDecimal(lastTime))
                val compareTo = sub.compareTo(BigDecimal(5 * 60 * 1000))
                if (compareTo > 0 && passNumber.length == 4) {
                    // 距上次锁定已超过五分钟，继续校验密码
                } else {
                    if (passNumber.length == 4) {
                        ToastUtils.showLong("失败次数过多,请五分钟之后再试")
                        passNumber = ""
                        img.forEach {
                            it.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_ndl))
                        }
                    }
                    return
                }
                if (TextUtils.equals(passNumber, privacyPassword)) {
                    // 判断网络是否可用
                    if (isInternetAvailable()) launch2 =
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                // Lock state is cleared before the request, so it stays cleared
                                // even if the cancel call fails.
                                failCount = 0
                                SPUtils.getInstance().put("passTime", "0")
                                SPUtils.getInstance().put("passFail", false)
                                val cancelPassword =
                                    CancelPasswordBean().apply {
                                        this.privacyPassword = this@NumberPassActivityJJ.passNumber
                                    }
                                val dataResponse =
                                    WyRetrofitClientJJ(NEW_URL).service.cancelPassword(
                                        cancelPassword
                                    )
                                if (dataResponse.code == 200) {
                                    // After the server drops the password, fingerprint unlock is
                                    // turned off locally and queryLockedNotes is called.
                                    // startObserve passes the notes it emits to lockNote.
                                    // FromLoginMsg(2) is posted only here.
                                    SharedPreUtils.getInstance().setParam("isHand", false)
                                    mViewModel.queryLockedNotes()
                                    EventBus.getDefault().post(FromLoginMsg(2))
                                    finish()
                                } else showToast(dataResponse.message)
                            } catch (e: Exception) {
                                showToast(e.toString())
                            }
                        } else showToast("网络连接失败")
                } else if (!TextUtils.equals(passNumber, privacyPassword) && passNumber.length == 4) {
                    passNumber = ""
                    showToast("您输入的密码不正确，请重新输入")
                    startIvAnimation()
                    failCount++
                    if (failCount >= 3) {
                        SPUtils.getInstance().put("passTime", System.currentTimeMillis().toString())
                        SPUtils.getInstance().put("passFail", true)
                    }
                }
            }
        }
    }

    /**
     * Handles of the coroutines started by getPass, by setPass (for set and for cancel) and by the
     * reset dialog.
     */
    private var launch: Job? = null
    private var launch1: Job? = null
    private var launch2: Job? = null
    private var launch3: Job? = null

    /**
     * Clears all dots and shakes each one with its own animation instance; it runs after any
     * rejected entry.
     */
    private fun startIvAnimation() {
        img.forEach {
            it.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_ndl))
            it.startAnimation(ivAnimation())
        }
    }

    /**
     * Loads the stored password from the server on the main dispatcher and adjusts the title and
     * links. Until the call returns, privacyPassword stays empty, so setPass treats any digits
     * typed earlier as creating a password.
     */
    fun getPass() {
        // 判断网络是否可用
        if (isInternetAvailable())  launch =
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val dataResponse =
                        WyRetrofitClientJJ(NEW_URL).service.getQuerySecurity()
                    if (dataResponse.code == 200) {
                        // The server value is also saved in SharedPreUtils under "pass". An empty
                        // value keeps the screen in create mode.
                        privacyPassword = (dataResponse.data as QuerySecurityBean).privacyPassword
                        SharedPreUtils.getInstance().setParam("pass", this@NumberPassActivityJJ.privacyPassword)
                        if (!TextUtils.isEmpty(privacyPassword)) {
                            // 已设置隐私密码
                            if (isChecked) {
                                findViewById<TextView>(R.id.tv_top).text = "取消4位数字密码"
                                findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.tv_forget).visibility = View.VISIBLE
                        }
                        // When both isChecked and isCode are set, this title replaces the cancel
                        // title set above.
                        if (isCode) {
                            findViewById<TextView>(R.id.tv_top).text = "输入4位数字密码"
                        }
                    } else showToast(dataResponse.message)
                } catch (e: Exception) {
                    showToast(e.toString())
                }
            }
        else showToast("网络连接失败")
    }

    /**
     * Dots for the four digits in order; index i shows whether digit i+1 has been entered. The
     * list is filled in initWyData, so it is empty before then.
     */
    var img = ArrayList<ImageView>()
    /**
     * Collects the dots, reads the mode extras, prepares the PrivacyActivityJJ intent and starts
     * getPass.
     */
    override fun initWyData() {
        img.add(findViewById(R.id.iv_one))
        img.add(findViewById(R.id.iv_two))
        img.add(findViewById(R.id.iv_three))
        img.add(findViewById(R.id.iv_four))
        isChecked = intent.getBooleanExtra("isChecked", false)
        isHand = intent.getBooleanExtra("isHand", false)
        isCode = intent.getBooleanExtra("isCode", false)
        isSplash = intent.getIntExtra("splash", 0)
        formMain = intent.getIntExtra("formMain", 0)
        ysxIntent = Intent(this, PrivacyActivityJJ::class.java)
        ysxIntent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        getPass()
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_forget), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // 重置
                isCode = false
                isHand = false
                val resetDialog = ConfirmDialog(this@NumberPassActivityJJ)
                resetDialog.setListener(object : ConfirmDialog.YesNoListener {
                    override fun onYes() {
                        // 判断网络是否可用
                        if (isInternetAvailable()) {
                            // The reset request runs on IO. Whatever the result, the dialog is
                            // then dismissed and getPass reloads the password state.
                            launch3 = CoroutineScope(Dispatchers.IO).launch {
                                try {
                                    val dataResponse =
                                        WyRetrofitClientJJ(NEW_URL).service.resetPrivacyPassword()
                                    if (dataResponse.code == 200) {
                                        showToast("重置密码消息已发送至您的手机")
                                    } else showToast(dataResponse.message)
                                } catch (e: Exception) {
                                    showToast(e.toString())
                                }
                                resetDialog.dismiss()
                                getPass()
                            }
                        } else showToast("网络连接失败")
                    }

                    override fun onNo() {
                        resetDialog.dismiss()
                    }
                })
                resetDialog.show()

            }
        })
    }

    override fun initWyView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
    }

    /**
     * Matches the tapped view against each key by looking it up again; digit keys go to setPass.
     */
    override fun onClick(view: View?) {
        when (view) {
            findViewById<TextView>(R.id.tv_0) -> {
                setPass("0")
            }
            findViewById<TextView>(R.id.tv_1) -> {
                setPass("1")
            }
            findViewById<TextView>(R.id.tv_2) -> {
                setPass("2")
            }
            findViewById<TextView>(R.id.tv_3) -> {
                setPass("3")
            }
            findViewById<TextView>(R.id.tv_4) -> {
                setPass("4")
            }
            findViewById<TextView>(R.id.tv_5) -> {
                setPass("5")
            }
            findViewById<TextView>(R.id.tv_6) -> {
                setPass("6")
            }
            findViewById<TextView>(R.id.tv_7) -> {
                setPass("7")
            }
            findViewById<TextView>(R.id.tv_8) -> {
                setPass("8")
            }
            findViewById<TextView>(R.id.tv_9) -> {
                setPass("9")
            }
            findViewById<ImageView>(R.id.iv_delete) -> {
                // Delete empties the dot of the last digit, then shortens passNumber. It does
                // nothing on empty input and never reaches back into contrast during confirmation.
                if (passNumber.isNotEmpty()) {
                    img[passNumber.length - 1].setImageDrawable(
                        ResourceUtils.getDrawable(
                            R.drawable.bg_ndl
                        )
                    )
                    passNumber = passNumber.substring(0, passNumber.length - 1)
                }
            }
            findViewById<ImageView>(R.id.iv_back) -> {
                // The back arrow posts 1 when fingerprint is on and 3 otherwise. finish() then
                // leads to onDestroy, which posts the other code, so listeners receive both.
                if (isHand) {
                    EventBus.getDefault().post(FromLoginMsg(1))
                } else {
                    EventBus.getDefault().post(FromLoginMsg(3))
                }
                finish()
            }
        }
    }

    private var mFingerprintManager: FingerprintManager? = null

    private var mCancellationSignal = CancellationSignal()

    var ysxIntent: Intent? = null

    /**
     * Each close posts a FromLoginMsg chosen by isHand, then cancels the fingerprint request and
     * the timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isHand) {
            EventBus.getDefault().post(FromLoginMsg(3))
        } else {
            EventBus.getDefault().post(FromLoginMsg(1))
        }
        mCancellationSignal.cancel()
        timer.cancel()
    }

    override fun onResume() {
        super.onResume()
        // With fingerprint on, each resume resets the prompt and schedules a request one second
        // later on the timer thread. The call passes a null crypto object, flags 0 and a null
        // handler, and reports to mAuthenticationCallback.
        if (isHand) {
            findViewById<TextView>(R.id.tv_msg).text = ""
            findViewById<ImageView>(R.id.iv_hand)
                .setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_finger))
            findViewById<TextView>(R.id.tv_forget).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_top).text = "输入4位数字密码"
            findViewById<ImageView>(R.id.iv_hand).visibility = View.VISIBLE
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The manager is fetched inside the task, so mFingerprintManager stays null
                    // until the first delayed run.
                    mFingerprintManager = getSystemService(FingerprintManager::class.java)
                    mFingerprintManager!!.authenticate(
                        null,
                        mCancellationSignal,
                        0,
                        mAuthenticationCallback,
                        null
                    )
                }
            }, 1000)

        } else {
            // Without fingerprint the icon is removed from the layout entirely.
            findViewById<ImageView>(R.id.iv_hand).visibility = View.GONE
        }
    }

    override fun startObserve() {
        // Each emitted list of locked notes has every note passed to lockNote.
        mViewModel.lockedNotes.observe(this) { notes ->
            for (note in notes) {
                mViewModel.lockNote(note)
            }
        }
    }

    override fun setWyLayoutId(): Int {
        // The screen's layout, which must contain every view id looked up in this class.
        return R.layout.activity_scan_exit
    }

    /**
     * The view model is obtained through Koin's getViewModel.
     */
    override fun initVM(): NoteViewModel =
        getViewModel(NoteViewModel::class)

}
