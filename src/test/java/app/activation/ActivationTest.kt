package app.activation

import com.gzh.base.yok.YOkCallBack
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivationTest {
    private class Counted : YOkCallBack() {
        val calls = mutableListOf<String>()
        override fun success() { calls += "success" }
        override fun error() { calls += "error" }
        override fun finish() { calls += "finish" }
    }

    @Test
    fun theActivationChainRunsItsStepsInOrderAndFinishesOnce() {
        YOkManager.instance.sent.clear()
        val outer = Counted()
        OaidChainCallback(true, outer).onOaid("oaid")
        assertEquals(listOf("activationInfo", "appInfo"), YOkManager.instance.sent)
        assertEquals(listOf("finish"), outer.calls)
    }

    @Test
    fun aFailedFingerprintCountsAsAnErrorAndStillFinishesOnce() = runBlocking {
        val callback = Counted()
        fingerprintFetch(mapOf("oaid" to "x"), callback)
        assertEquals(listOf("error", "finish"), callback.calls)
    }
}
