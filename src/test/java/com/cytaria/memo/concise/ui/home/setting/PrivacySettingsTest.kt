package com.cytaria.memo.concise.ui.home.setting

import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.TestHost
import com.cytaria.memo.concise.api.NEW_URL
import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.bean.SetPasswordBean
import com.cytaria.memo.concise.ui.mine.FeedbackActivityJJ
import com.cytaria.memo.concise.ui.mine.PrivacyActivityJJ
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.SharedPreUtils
import kotlinx.coroutines.runBlocking
import memo.backend.MemoBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager

/** The privacy password, the secure phone and feedback, through the screens against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class PrivacySettingsTest {
    private lateinit var backend: MemoBackend
    private val phone = "13800138000"

    @Before
    fun signIn() {
        backend = TestHost.startBackend()
        SPUtils.getInstance().clear()
        SPUtils.getInstance().put("token", runBlocking { WyRetrofitClientJJ(NEW_URL).service.getToken(emptyMap()).data.token })
    }

    @After
    fun stop() {
        TestHost.stopBackend(backend)
        TestHost.closeDatabase()
    }

    /**
     * Reads the stored security settings straight from the service, so asserts check the backend
     * and not only the screen.
     */
    private fun security() = runBlocking { WyRetrofitClientJJ(NEW_URL).service.getQuerySecurity().data }

    private fun setPassword(pin: String) = runBlocking {
        WyRetrofitClientJJ(NEW_URL).service.setPassword(SetPasswordBean().apply { privacyPassword = pin; confirmPrivacyPassword = pin })
    }

    /**
     * Taps the keypad by looking up the views named tv_0 to tv_9, one tap per character of digits.
     */
    private fun pin(screen: NumberPassActivityJJ, digits: String) = digits.forEach {
        screen.onClick(screen.findViewById(screen.resources.getIdentifier("tv_$it", "id", screen.packageName)))
    }

    @Test
    fun thePasswordSwitchAsksForASecurePhoneBoundWithItsCode() {
        val screen = Robolectric.buildActivity(PasswordActivityJJ::class.java).setup().get()
        TestHost.waitUntil { screen.findViewById<TextView>(R.id.tv_phone).text == "未设置" }
        screen.findViewById<Switch>(R.id.sw_privacy).performClick()
        TestHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val send = dialog.findViewById<TextView>(R.id.tv_send)
        dialog.findViewById<EditText>(R.id.ed_phone).setText("12345678901")
        send.performClick()
        TestHost.waitUntil { TestHost.toast() == "请输入正确的手机号码" }
        dialog.findViewById<EditText>(R.id.ed_phone).setText(phone)
        send.performClick()
        // Waits for both the SMS to reach the backend and the countdown label, so the send has
        // been handled and the timer has started.
        TestHost.waitUntil { backend.smsTo(phone).isNotEmpty() && send.text == "59S后重新发送" }
        assertFalse(send.isEnabled)
        // Seven characters with a letter, so it can never match a six-digit code.
        dialog.findViewById<EditText>(R.id.ed_code).setText("000000x")
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        TestHost.waitUntil { TestHost.toast() == "验证码错误" }
        // Takes the first run of six digits from the latest SMS to the phone as the code.
        dialog.findViewById<EditText>(R.id.ed_code).setText(Regex("\\d{6}").find(backend.smsTo(phone).last())!!.value)
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        TestHost.waitUntil { !dialog.isShowing && screen.findViewById<TextView>(R.id.tv_phone).text == phone }
        assertEquals(phone, security()!!.secureMobile)
    }

    @Test
    fun thePinIsMadeTwiceThenOpensTheBoxAndThreeWrongOnesLockIt() {
        val create = Robolectric.buildActivity(NumberPassActivityJJ::class.java).setup().get()
        pin(create, "1234")
        assertEquals("确认4位数字密码", create.findViewById<TextView>(R.id.tv_top).text.toString())
        pin(create, "1234")
        TestHost.waitUntil { create.isFinishing }
        assertEquals("1234", security()!!.privacyPassword)

        val open = Intent(RuntimeEnvironment.getApplication(), NumberPassActivityJJ::class.java).putExtra("isCode", true)
        val box = Robolectric.buildActivity(NumberPassActivityJJ::class.java, open).setup().get()
        TestHost.waitUntil { box.findViewById<TextView>(R.id.tv_top).text == "输入4位数字密码" }
        pin(box, "1234")
        assertTrue(box.isFinishing)
        assertEquals(PrivacyActivityJJ::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        val locked = Robolectric.buildActivity(NumberPassActivityJJ::class.java, open).setup().get()
        TestHost.waitUntil { locked.findViewById<TextView>(R.id.tv_top).text == "输入4位数字密码" }
        // Twelve digits in all, three full wrong attempts.
        repeat(3) { pin(locked, "9999") }
        assertEquals("您输入的密码不正确，请重新输入", TestHost.toast())
        // The right PIN is refused after the third failure, so the lock holds even for a correct
        // entry.
        pin(locked, "1234")
        assertEquals("失败次数过多,请五分钟之后再试", TestHost.toast())
        assertFalse(locked.isFinishing)
    }

    @Test
    fun cancellingThePinHoldsUntilTheServerAgrees() {
        setPassword("1234")
        val open = Intent(RuntimeEnvironment.getApplication(), NumberPassActivityJJ::class.java).putExtra("isChecked", true)
        val screen = Robolectric.buildActivity(NumberPassActivityJJ::class.java, open).setup().get()
        TestHost.waitUntil { screen.findViewById<TextView>(R.id.tv_top).text == "取消4位数字密码" }
        // changed meanwhile elsewhere, so the server refuses
        setPassword("5678")
        pin(screen, "1234")
        TestHost.waitUntil { TestHost.toast() == "密码错误" }
        assertFalse(screen.isFinishing)
        setPassword("1234")
        // One more digit is enough to try again, so the test relies on the three earlier digits
        // still being entered after the refusal.
        pin(screen, "4")
        TestHost.waitUntil { screen.isFinishing }
        assertEquals("", security()?.privacyPassword.orEmpty())
    }

    @Test
    fun fingerprintUnlockSwitchesOffOnADeviceWithoutFingerprints() {
        setPassword("1234")
        SharedPreUtils.getInstance().setParam("isHand", true)
        val screen = Robolectric.buildActivity(PasswordActivityJJ::class.java).setup().get()
        // Hardware is reported but no fingerprint is enrolled, so switching unlock back on must be
        // refused.
        Shadow.extract<ShadowFingerprintManager>(screen.getSystemService(FingerprintManager::class.java)).setIsHardwareDetected(true)
        val hand = screen.findViewById<Switch>(R.id.sw_hand)
        TestHost.waitUntil { hand.isChecked && screen.findViewById<Switch>(R.id.sw_privacy).isChecked }
        hand.performClick()
        TestHost.advance(0)
        // Switching off needs no device check and is stored at once.
        assertEquals(false, SharedPreUtils.getInstance().getParam("isHand", true))
        hand.performClick()
        TestHost.advance(0)
        assertEquals("请先给此设备添加指纹", TestHost.toast())
    }

    @Test
    fun feedbackNeedsAMobileNumberAndIsSent() {
        val screen = Robolectric.buildActivity(FeedbackActivityJJ::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_idea).setText("很好用")
        // Five digits are not a mobile number, so nothing is sent and the screen stays open.
        screen.findViewById<EditText>(R.id.et_phone).setText("12345")
        screen.findViewById<View>(R.id.tv_commit).performClick()
        assertFalse(screen.isFinishing)
        screen.findViewById<EditText>(R.id.et_phone).setText(phone)
        screen.findViewById<View>(R.id.tv_commit).performClick()
        TestHost.waitUntil { screen.isFinishing }
        assertEquals("感谢您的反馈", TestHost.toast())
        assertTrue(backend.feedback.single().contains("很好用"))
    }
}
