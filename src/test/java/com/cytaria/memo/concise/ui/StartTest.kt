package com.cytaria.memo.concise.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.app.common.base.config.AgreementConfig
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.TestHost
import com.cytaria.memo.concise.ui.home.HomeFragmentJJ
import com.cytaria.memo.concise.ui.mine.JJMineFragment
import com.cytaria.memo.concise.ui.splash.SplashActivityZs
import com.cytaria.memo.concise.util.SPUtils
import memo.backend.MemoBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var backend: MemoBackend
    /**
     * Read on each use, because every test runs with an application of its own.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = TestHost.startBackend()
        // Cleared preferences make each test a first launch unless it sets otherwise.
        SPUtils.getInstance().clear()
    }

    @After
    fun stop() {
        TestHost.stopBackend(backend)
        // Drops the store singleton so the next test's application opens a new one.
        TestHost.closeDatabase()
    }

    /** Answers, as the person would, the permission request that [activity] has made: allowed. */
    private fun grantAsked(activity: Activity): List<String> {
        // Robolectric records the permission request as a started activity for result; reading it
        // consumes it.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // Fails when the last request was not a permission request.
        val names = request.getStringArrayExtra(PERMISSION_NAMES)!!
        shadowOf(app).grantPermissions(*names)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
            Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, IntArray(names.size)))
        // Runs what the permission result posted.
        TestHost.advance(0)
        return names.toList()
    }

    private companion object {
        /**
         * The platform's extra keys for a permission request intent and its results.
         */
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }

    @Test
    fun firstLaunchAgreesAsksForPermissionsAndOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        val agreement = ShadowDialog.getLatestDialog()
        // With cleared preferences the agreement shows on creation.
        assertTrue(agreement.isShowing)
        agreement.findViewById<TextView>(R.id.tv_agree).performClick()
        assertTrue(AgreementConfig.isAgreed())
        assertTrue(SPUtils.getInstance().getString("reqimei").isNotEmpty())
        // Phone state is asked for alone and first.
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), grantAsked(splash))
        // Storage is asked for second, in its own request; the two names are compared as a set
        // because their order is not fixed.
        assertEquals(setOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), grantAsked(splash).toSet())
        // The main screen follows only after the splash's 4 s delay.
        TestHost.advance(4_000)
        assertTrue(splash.isFinishing)
        TestHost.startNext(MainActivityJJ::class.java)
    }

    @Test
    fun notNowClosesTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // Declining closes the splash and records no agreement.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_delay).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementConfig.isAgreed())
    }

    @Test
    fun laterLaunchesGoStraightOnAndCountTheDays() {
        AgreementConfig.setAgreed(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A last login of 24 hours ago, in the same date format, makes this launch a new day, so
        // the count goes from 4 to 5.
        SPUtils.getInstance().put("loginTime", java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(System.currentTimeMillis() - 86_400_000)))
        SPUtils.getInstance().put("loginDay", 4)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // Once agreed, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(5, SPUtils.getInstance().getInt("loginDay"))
        TestHost.advance(4_000)
        assertTrue(splash.isFinishing)
        TestHost.startNext(MainActivityJJ::class.java)

        // left before its four seconds, the splash opens nothing
        Robolectric.buildActivity(SplashActivityZs::class.java).setup().apply { get().finish() }.pause().stop().destroy()
        // Finished and destroyed before its delay, the splash must not start the main screen when
        // the delay falls due.
        TestHost.advance(4_000)
        // The earlier start was consumed by startNext(), so anything recorded here came from the
        // finished splash.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun mainScreenGetsATokenSwitchesTabsAndLeavesOnTheSecondBack() {
        val screen = Robolectric.buildActivity(MainActivityJJ::class.java).setup()
        var main = screen.get()
        // The token is fetched in the background on creation.
        TestHost.waitUntil { SPUtils.getInstance().getString("token").isNotEmpty() }
        // A var, because recreate() brings a new activity and a new fragment manager.
        var tabs = main.supportFragmentManager
        main.findViewById<LinearLayout>(R.id.ll_two).performClick()
        TestHost.advance(0)
        assertTrue(main.findViewById<LinearLayout>(R.id.ll_two).isSelected)
        // single() also checks that there is exactly one of each page.
        val mine = tabs.fragments.single { it is JJMineFragment }
        assertTrue(mine.isVisible)
        assertFalse(tabs.fragments.single { it is HomeFragmentJJ }.isVisible)
        main.findViewById<LinearLayout>(R.id.ll_one).performClick()
        TestHost.advance(0)
        assertTrue(tabs.fragments.single { it is HomeFragmentJJ }.isVisible)
        assertTrue(mine.isHidden)

        // turned, it comes back with its one home page
        main = screen.recreate().get()
        // After recreate(), the restored pages must not be joined by newly added ones, or single()
        // fails.
        tabs = main.supportFragmentManager
        assertTrue(tabs.fragments.single { it is HomeFragmentJJ }.isVisible)
        assertTrue(tabs.fragments.single { it is JJMineFragment }.isHidden)

        // The first back press only warns with a toast.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", TestHost.toast())
        assertFalse(main.isFinishing)
        // A second press soon after finishes the screen.
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertNotNull(SPUtils.getInstance().getString("token"))
    }
}
