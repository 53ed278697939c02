package com.cytaria.memo.concise.api

import app.repository.remote.RemoteDataSource
import com.cytaria.memo.concise.TestHost
import com.cytaria.memo.concise.bean.CancelPasswordBean
import com.cytaria.memo.concise.bean.CancelSecureMobileBean
import com.cytaria.memo.concise.bean.FeedbackBean
import com.cytaria.memo.concise.bean.SetPasswordBean
import com.cytaria.memo.concise.bean.SettingSecureBean
import com.cytaria.memo.concise.bean.base.ResultData
import com.cytaria.memo.concise.util.SPUtils
import kotlinx.coroutines.runBlocking
import memo.backend.MemoBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's own client against the replacement backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private lateinit var backend: MemoBackend
    private val phone = "13800138000"

    @Before
    fun startBackend() {
        backend = TestHost.startBackend()
        // An empty token makes each test start as a new guest.
        SPUtils.getInstance().put("token", "")
    }

    @After
    fun stopBackend() = TestHost.stopBackend(backend)

    /** A client as the screens make one: it sends the token kept at the time. */
    private fun api() = WyRetrofitClientJJ(NEW_URL).service

    /**
     * No token in the request makes the backend issue a new one; it is stored so later clients
     * send it.
     */
    private fun signIn(): String = runBlocking {
        val token = api().getToken(emptyMap()).data.token
        SPUtils.getInstance().put("token", token)
        token
    }

    /**
     * The latest message the backend recorded for the phone, cut to its first run of six digits.
     * This fails when no message was sent.
     */
    private fun code(): String = Regex("\\d{6}").find(backend.smsTo(phone).last())!!.value

    @Test
    fun guestTokenIsKeptForTheSameUser() = runBlocking {
        val token = signIn()
        // Presenting the kept token returns that same token.
        assertEquals(token, api().getToken(mapOf("token" to token)).data.token)
        SPUtils.getInstance().put("token", "unknown")
        // A token the backend does not know gets 501.
        assertEquals(501, api().getQuerySecurity().code)
        // With an unknown token stored, asking afresh yields a new token.
        assertNotEquals(token, api().getToken(emptyMap()).data.token)
    }

    @Test
    fun securePhoneAndPrivacyPasswordFollowTheirCodes() = runBlocking {
        signIn()
        // No security data exists until a secure phone is set.
        assertNull(api().getQuerySecurity().data)
        // the app's own SMS request, as the phone dialog sends it
        assertTrue(RemoteDataSource().getSMS(mapOf("phoneNumber" to phone)) is ResultData.Success)
        // A code that was not sent is refused with 400.
        assertEquals(400, api().setPhone(SettingSecureBean().apply { mobile = phone; verifyCode = "000000x" }).code)
        assertEquals(200, api().setPhone(SettingSecureBean().apply { mobile = phone; verifyCode = code() }).code)
        assertEquals(phone, api().getQuerySecurity().data.secureMobile)

        // A confirmation that differs is refused with 400.
        assertEquals(400, api().setPassword(SetPasswordBean().apply { privacyPassword = "1234"; confirmPrivacyPassword = "4321" }).code)
        assertEquals(200, api().setPassword(SetPasswordBean().apply { privacyPassword = "1234"; confirmPrivacyPassword = "1234" }).code)
        assertEquals("1234", api().getQuerySecurity().data.privacyPassword)
        // Cancelling takes the current password; a wrong one gets 400.
        assertEquals(400, api().cancelPassword(CancelPasswordBean().apply { privacyPassword = "9999" }).code)
        assertEquals(200, api().cancelPassword(CancelPasswordBean().apply { privacyPassword = "1234" }).code)
        // Cancelled, the password reads back as an empty string, not null.
        assertEquals("", api().getQuerySecurity().data.privacyPassword)

        api().setPassword(SetPasswordBean().apply { privacyPassword = "5678"; confirmPrivacyPassword = "5678" })
        // Reset clears the password without asking for it.
        assertEquals(200, api().resetPrivacyPassword().code)
        assertEquals("", api().getQuerySecurity().data.privacyPassword)

        // A new message is needed, since code() reads the latest one and the earlier code was
        // used.
        api().getSMS(mapOf("phoneNumber" to phone))
        assertEquals(200, api().cancelSecureMobile(CancelSecureMobileBean(code())).code)
        // Dropping the secure phone brings the data back to null.
        assertNull(api().getQuerySecurity().data)
    }

    @Test
    fun feedbackAndAgreementsAreServed() = runBlocking {
        signIn()
        val sent = RemoteDataSource().feedback(FeedbackBean().apply { content = "好用"; contactInformation = phone; feedbackType = 2 })
        // On success the data is the backend's reply text.
        assertEquals("感谢您的反馈", (sent as ResultData.Success).data)
        // Exactly one feedback was recorded, holding the content sent.
        assertTrue(backend.feedback.single().contains("好用"))
        // An empty request comes back as an Error.
        assertTrue(RemoteDataSource().feedback(FeedbackBean()) is ResultData.Error)
        // The agreements come in this order of protocol type.
        assertEquals(listOf(1, 2, 7, 8), api().getAgreementConfig().data.map { it.protocolType })
    }
}
