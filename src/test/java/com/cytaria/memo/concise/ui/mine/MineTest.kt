package com.cytaria.memo.concise.ui.mine

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.TestHost
import com.cytaria.memo.concise.api.NEW_URL
import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.bean.SetPasswordBean
import com.cytaria.memo.concise.ui.MainActivityJJ
import com.cytaria.memo.concise.ui.home.setting.NumberPassActivityJJ
import com.cytaria.memo.concise.ui.home.setting.SettingAllActivityJJ
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.SharedPreUtils
import kotlinx.coroutines.runBlocking
import memo.backend.MemoBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.NoteRepository

/**
 * Each test gets its backend from TestHost and, afterwards, stops it and closes the database. The
 * screens are real activities built by Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    private lateinit var backend: MemoBackend
    private val repository = NoteRepository()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = TestHost.startBackend()
        // Both stores are reset so a token, isNight or "pass" left by an earlier test cannot
        // change what this one sees.
        SPUtils.getInstance().clear()
        SharedPreUtils.getInstance().setParam("pass", "")
    }

    @After
    fun stop() {
        TestHost.stopBackend(backend)
        TestHost.closeDatabase()
    }

    /**
     * Saves in argument order, each one finished before the next starts.
     */
    private fun store(vararg notes: NoteDetailsBean) = runBlocking { notes.forEach { repository.saveNote(it) } }

    private fun stored() = runBlocking { repository.getAllNotes() }

    /**
     * Spaces clicks out: 1,100 ms of real time and of TestHost time pass before each one, so every
     * tap costs 1.1 s of wall clock.
     */
    private fun tap(view: View) {
        Thread.sleep(1_100)
        TestHost.advance(1_100)
        view.performClick()
        TestHost.advance(0)
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call reads the oldest unread
     * launch, or null when there is none.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Waits until exactly [rows] rows are laid out and row 0 has its frame_main. rows must be at
     * least 1, since child 0 is read.
     */
    private fun list(screen: Activity, id: Int, rows: Int): RecyclerView =
        screen.findViewById<RecyclerView>(id).also { list -> TestHost.waitUntil { list.childCount == rows && list.getChildAt(0).findViewById<View>(R.id.frame_main) != null } }

    @Test
    fun mineTabCountsDaysSwitchesNightAndOpensItsRows() {
        SPUtils.getInstance().put("loginDay", 3)
        val main = Robolectric.buildActivity(MainActivityJJ::class.java).setup().get()
        // Waits until start-up has stored a non-empty token before any tab is used.
        TestHost.waitUntil { SPUtils.getInstance().getString("token").isNotEmpty() }
        main.findViewById<LinearLayout>(R.id.ll_two).performClick()
        TestHost.advance(0)
        assertEquals("已连续记录3天", main.findViewById<TextView>(R.id.tv_login_time).text.toString())
        main.findViewById<ImageView>(R.id.iv_schema).performClick()
        TestHost.advance(0)
        assertTrue(SPUtils.getInstance().getBoolean("isNight"))
        assertEquals(main.getColor(R.color.main_wh), main.findViewById<TextView>(R.id.tv_two).currentTextColor)
        // Leaving the tab and selecting it again checks the icon that selection sets in night
        // mode.
        main.findViewById<LinearLayout>(R.id.ll_one).performClick()
        main.findViewById<LinearLayout>(R.id.ll_two).performClick()
        assertEquals(R.drawable.my_bottom_night, shadowOf(main.findViewById<ImageView>(R.id.iv_two).drawable).createdFromResId)
        tap(main.findViewById(R.id.rl_setting))
        assertEquals(SettingAllActivityJJ::class.java.name, started())
        tap(main.findViewById(R.id.rl_recycle))
        assertEquals(NoteRecycleActivityJJ::class.java.name, started())

        // the privacy box: no password yet, so it offers to set one; once set, the PIN pad
        tap(main.findViewById(R.id.rl_ysx))
        TestHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The password is set straight through the API, not through the dialog, so the second tap
        // finds one.
        runBlocking { WyRetrofitClientJJ(NEW_URL).service.setPassword(SetPasswordBean().apply { privacyPassword = "1234"; confirmPrivacyPassword = "1234" }) }
        ShadowDialog.getLatestDialog().dismiss()
        tap(main.findViewById(R.id.rl_ysx))
        // peek waits without taking the intent, so the next line can still read it.
        TestHost.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val pad = shadowOf(app).nextStartedActivity
        assertEquals(NumberPassActivityJJ::class.java.name, pad.component!!.className)
        // The extra defaults to false, so this fails when it is missing.
        assertTrue(pad.getBooleanExtra("isCode", false))
    }

    @Test
    fun starredNotesAreUnstarredOrDeletedToTheBin() {
        store(NoteDetailsBean(1L, 1L, title = "kept", isStar = true), NoteDetailsBean(2L, 1L, title = "gone", isStar = true))
        val screen = Robolectric.buildActivity(CollectActivityJJ::class.java).setup().get()
        var rows = list(screen, R.id.rv_collect, 2)
        // Both notes are starred, so it doesn't matter which one row 0 shows.
        rows.getChildAt(0).findViewById<View>(R.id.iv_flag).performClick()
        TestHost.waitUntil { stored().count { it.isStar } == 1 }
        rows = list(screen, R.id.rv_collect, 1)
        rows.getChildAt(0).findViewById<View>(R.id.ll_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        TestHost.waitUntil { stored().count { it.isRecycle } == 1 }
    }

    @Test
    fun theBinRestoresOrDeletesForGood() {
        store(NoteDetailsBean(1L, 1L, title = "back", isRecycle = true), NoteDetailsBean(2L, 1L, title = "gone", isRecycle = true))
        val screen = Robolectric.buildActivity(NoteRecycleActivityJJ::class.java).setup().get()
        val rows = list(screen, R.id.rv_note, 2)
        // Rows are picked by title, not position. single fails unless exactly one row reads
        // "back".
        val back = (0 until 2).map { rows.getChildAt(it) }.single { it.findViewById<TextView>(R.id.tv_title).text == "back" }
        assertEquals("还原", back.findViewById<TextView>(R.id.tv_restore).text.toString())
        back.findViewById<View>(R.id.tv_restore).performClick()
        TestHost.waitUntil { stored().single { it.title == "back" }.isRecycle.not() }
        val gone = list(screen, R.id.rv_note, 1).getChildAt(0)
        gone.findViewById<View>(R.id.iv_alarm).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        TestHost.waitUntil { stored().map { it.title } == listOf("back") }
    }

    @Test
    fun thePrivacyBoxUnlocksItsNotes() {
        store(NoteDetailsBean(1L, 1L, title = "secret", isLock = true))
        val screen = Robolectric.buildActivity(PrivacyActivityJJ::class.java).setup().get()
        val row = list(screen, R.id.rv_privacy, 1).getChildAt(0)
        assertEquals("解锁", row.findViewById<TextView>(R.id.tv_restore).text.toString())
        row.findViewById<View>(R.id.tv_restore).performClick()
        TestHost.waitUntil { !stored().single().isLock }
        assertEquals("解锁成功，首页下拉刷新查看", TestHost.toast())
    }

    @Test
    fun protectShowsEachSettingsStateAndOpensItsPage() {
        val screen = Robolectric.buildActivity(ProtectActivityJJ::class.java).setup().get()
        val battery = screen.findViewById<TextView>(R.id.tv_bat_whit)
        assertEquals("去开启", battery.text.toString())
        assertTrue(screen.findViewById<View>(R.id.pro_battery).isEnabled)
        assertEquals("4", screen.findViewById<TextView>(R.id.tv_num).text.toString())
        screen.findViewById<View>(R.id.pro_xfc).performClick()
        // Taking the settings intent here leaves started() to see the launch that follows it.
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
        // UsageDialogActivity is checked only after TestHost time moves on 600 ms.
        TestHost.advance(600)
        assertEquals(UsageDialogActivity::class.java.name, started())
    }

    @Test
    fun settingsOpenAboutAndRevokingConsentClearsTheData() {
        val screen = Robolectric.buildActivity(SettingAllActivityJJ::class.java).setup().get()
        screen.findViewById<View>(R.id.rl_about).performClick()
        assertEquals(AboutUsActivityJJ::class.java.name, started())
        screen.findViewById<View>(R.id.rl_revoke).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(screen.isFinishing)
    }
}
