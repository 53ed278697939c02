package com.cytaria.memo.concise.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.TestHost
import com.cytaria.memo.concise.bean.CategoryType
import com.cytaria.memo.concise.bean.EditDataBean
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.bean.WallMsg
import com.cytaria.memo.concise.repository.db.NoteDatabase
import com.cytaria.memo.concise.ui.MainActivityJJ
import com.cytaria.memo.concise.ui.input.NewNoteActivityJJ
import com.cytaria.memo.concise.util.MmkvUtil
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.SharedPreUtils
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The tests read through this the same store the screens write, which is what stored() relies
     * on.
     */
    private val repository = NoteRepository()

    @Before
    fun clean() {
        SPUtils.getInstance().clear()
        // With no privacy password, locking a note first offers to set one.
        SharedPreUtils.getInstance().setParam("pass", "")
    }

    @After
    fun close() = TestHost.closeDatabase()

    /**
     * time orders the lists, newest first. The body is set both as text and as a text block, so
     * search and rows both see it.
     */
    private fun note(title: String, categoryId: Long = 1L, time: Long = System.currentTimeMillis(), body: String = "$title body") =
        NoteDetailsBean(time, categoryId, title = title, contentText = body, content = mutableListOf(EditDataBean("text", body)))

    /**
     * Saved one by one, in the order given.
     */
    private fun store(vararg notes: NoteDetailsBean) = runBlocking { notes.forEach { repository.saveNote(it) } }

    private fun stored() = runBlocking { repository.getAllNotes() }

    /**
     * Reads laid-out rows only. It fails on a row without tv_title, such as the empty-list row.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }

    /** A tap that the screens' double-tap guards let through: some time after the one before. */
    private fun tap(view: View) {
        // Real sleep and looper time both pass, which covers a double-tap guard on either clock.
        Thread.sleep(1_600)
        TestHost.advance(1_600)
        view.performClick()
        // Runs what the click posted.
        TestHost.advance(0)
    }

    @Test
    fun homeHasAPagePerCategoryAndNewNotesTakeThePagesCategory() {
        runBlocking { repository.addCategory(NoteCategoryBean(CategoryType.CUSTOM, "旅行", 2)) }
        val main = Robolectric.buildActivity(MainActivityJJ::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_category)
        // Three fixed pages plus the custom category.
        TestHost.waitUntil { tabs.tabCount == 4 }
        assertEquals(listOf("全部", "随记", "待办", "旅行(2)"), (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
        tap(main.findViewById(R.id.iv_new_note))
        // From the first page, a new note carries no category.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra<NoteCategoryBean>(NewNoteActivityJJ.EXTRA_CATEGORY))
        // Page 2 is the to-do page; a new note started there carries that category.
        main.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(2, false)
        tap(main.findViewById(R.id.iv_new_note))
        assertEquals("待办", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra<NoteCategoryBean>(NewNoteActivityJJ.EXTRA_CATEGORY)!!.name)
        tap(main.findViewById(R.id.tv_search))
        assertEquals(SearchNoteActivityJJ::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        // coming back from the category manager reloads the pages and keeps the one shown
        val trip = runBlocking { repository.getCategories() }.single { it.name == "旅行" }
        // ViewPager2 tags its page fragments "f" plus the item id; here the id is the category's
        // hashCode.
        val home = main.supportFragmentManager.fragments.single { it is HomeFragmentJJ }
        main.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(3, false)
        // The page is fully up before the reload begins.
        TestHost.waitUntil { home.childFragmentManager.findFragmentByTag("f${trip.hashCode()}")?.isResumed == true }
        val tripPage = home.childFragmentManager.findFragmentByTag("f${trip.hashCode()}")
        home.onActivityResult(HomeFragmentJJ.REQ_CATEGORY, Activity.RESULT_OK, Intent().putExtra(NoteCategoryActivityJJ.RESULT_DATA_SELECTED, trip))
        // Gives the reload time on both the looper and background threads.
        repeat(20) { TestHost.advance(20); Thread.sleep(10) }
        // Unchanged ids keep the same fragment instance rather than a rebuilt one.
        assertSame(tripPage, home.childFragmentManager.findFragmentByTag("f${trip.hashCode()}"))
        assertTrue(tripPage!!.isAdded)
    }

    @Test
    fun listShowsNewestFirstAndItsRowsDeleteStarAndLock() {
        // Times 1000 and 2000, so "newer" lists first.
        store(note("older", time = 1_000L), note("newer", time = 2_000L))
        val host = Robolectric.buildActivity(MainActivityJJ::class.java).setup().get()
        val page = NoteListFragmentJJ.newInstance(NoteCategoryBean.DEFAULT)
        // The main screen's ll_content serves as the container for this one page.
        host.supportFragmentManager.beginTransaction().add(R.id.ll_content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_note)
        TestHost.waitUntil { list.childCount == 2 }
        assertEquals(listOf("newer", "older"), rows(list))

        tap(list.getChildAt(0).findViewById(R.id.iv_flag))
        TestHost.waitUntil { stored().single { it.title == "newer" }.isStar }

        // In the normal mode tv_restore locks a note; with no password it only offers the setup
        // dialog.
        tap(list.getChildAt(1).findViewById(R.id.tv_restore))
        val offer = ShadowDialog.getLatestDialog()
        assertEquals("请先设置您的隐私箱密码，设置成功后浏览上锁备忘需密码访问", offer.findViewById<TextView>(R.id.tv_content).text.toString())
        offer.dismiss()
        // With a password set, locking goes through.
        SharedPreUtils.getInstance().setParam("pass", "1234")
        tap(list.getChildAt(1).findViewById(R.id.tv_restore))
        TestHost.waitUntil { stored().single { it.title == "older" }.isLock }

        // A locked note leaves the list.
        TestHost.waitUntil { list.childCount == 1 }
        tap(list.getChildAt(0).findViewById(R.id.ll_delete))
        // Confirming moves the note to the recycle bin; it stays in the store.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        TestHost.waitUntil { stored().single { it.title == "newer" }.isRecycle }
        // With no notes, the list holds a single row that has no tv_title: the empty-list row.
        TestHost.waitUntil { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tv_title) == null }
        // the empty list's picture follows a switch to night
        EventBus.getDefault().post(WallMsg(124))
        // createdFromResId is Robolectric's record of which resource the drawable came from.
        assertEquals(R.mipmap.img_no_data_night, shadowOf(page.ivnodata!!.background).createdFromResId)
    }

    @Test
    fun toDosFilterByDoneAndCannotBeLocked() {
        // Category 3 holds to-dos, and times 1 and 2 fix their order.
        store(note("buy milk", categoryId = 3L, time = 1L), note("call mum", categoryId = 3L, time = 2L))
        // A password is set, so the refusal below comes from the note being a to-do.
        SharedPreUtils.getInstance().setParam("pass", "1234")
        val host = Robolectric.buildActivity(MainActivityJJ::class.java).setup().get()
        val page = NoteListFragmentJJ.newInstance(NoteDatabase.TODO)
        host.supportFragmentManager.beginTransaction().add(R.id.ll_content, page).commitNow()
        val view = page.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rv_note)
        // To-do pages show the done and not-done filter.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_backlog).visibility)
        TestHost.waitUntil { list.childCount == 2 }
        // Row 0 is "buy milk"; once done, it leaves the not-done list.
        tap(list.getChildAt(0).findViewById(R.id.cl_completed))
        assertEquals("恭喜你完成了一项待办!", TestHost.toast())
        // the to-do lists come in the store's order
        TestHost.waitUntil { rows(list) == listOf("call mum") }
        tap(list.getChildAt(0).findViewById(R.id.tv_restore))
        assertEquals("待办备忘录无法设置隐私", TestHost.toast())
        // tv_finish switches to the done list.
        tap(view.findViewById(R.id.tv_finish))
        TestHost.waitUntil { rows(list) == listOf("buy milk") }
    }

    @Test
    fun categoryManagerAddsRefusesDeletesWithNotesAndReturnsThePick() {
        val screen = Robolectric.buildActivity(NoteCategoryActivityJJ::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_category)
        // The two fixed categories.
        TestHost.waitUntil { list.childCount == 2 }
        // Each call opens a new dialog, which then becomes the latest.
        fun add(name: String) {
            screen.findViewById<View>(R.id.layout_category_add).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.et_category_name).setText(name)
            dialog.findViewById<View>(R.id.btn_confirm).performClick()
        }
        // An empty name is refused with a toast.
        add("")
        assertEquals("请输入分类名称", TestHost.toast())
        // A name that already exists is refused.
        add("待办")
        assertEquals("该名称已存在", TestHost.toast())
        add("旅行")
        TestHost.waitUntil { list.childCount == 3 }
        val trip = runBlocking { repository.getCategories() }.single { it.name == "旅行" }
        // A note in the new category shows what deleting the category does to its notes.
        store(note("beach", categoryId = trip.id))

        // tv_action toggles edit mode, which shows the delete buttons.
        screen.findViewById<View>(R.id.tv_action).performClick()
        TestHost.advance(0)
        // Row 2 is the category just added.
        list.getChildAt(2).findViewById<View>(R.id.iv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        TestHost.waitUntil { runBlocking { repository.getCategories() }.size == 2 }
        // Deleting a category deletes its notes with it.
        assertTrue(stored().isEmpty())

        screen.findViewById<View>(R.id.tv_action).performClick()
        TestHost.advance(0)
        TestHost.waitUntil { list.childCount == 2 }
        // Outside edit mode, tapping a row returns it as the pick and finishes.
        list.getChildAt(1).performClick()
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("待办", result.getParcelableExtra<NoteCategoryBean>(NoteCategoryActivityJJ.RESULT_DATA_SELECTED)!!.name)
    }

    @Test
    fun categoryManagerCountsNotesThatComeLateAndForgetsADeletedSelection() {
        runBlocking { repository.addCategory(NoteCategoryBean(CategoryType.CUSTOM, "旅行", 0)) }
        val trip = runBlocking { repository.getCategories() }.single { it.name == "旅行" }
        // Opens with the custom category as the current selection.
        val open = Intent(RuntimeEnvironment.getApplication(), NoteCategoryActivityJJ::class.java).putExtra(NoteCategoryActivityJJ.EXTRA_CATEGORY, trip)
        val screen = Robolectric.buildActivity(NoteCategoryActivityJJ::class.java, open).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_category)
        TestHost.waitUntil { list.childCount == 3 }
        store(note("call mum", categoryId = 3L))
        // The note is stored after the screen loaded, so counts change only after this requery.
        screen.mViewModel.queryNotesByCategory(null)
        TestHost.waitUntil { list.getChildAt(1).findViewById<TextView>(R.id.tv_name).text == "待办(1)" }

        screen.findViewById<View>(R.id.tv_action).performClick()
        TestHost.advance(0)
        // Deletes the category that was passed in as selected.
        list.getChildAt(2).findViewById<View>(R.id.iv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        TestHost.waitUntil { list.childCount == 2 }
        screen.onBackPressed()
        // A result is still set, but it carries no selection.
        assertNull(shadowOf(screen).resultIntent.getParcelableExtra<NoteCategoryBean>(NoteCategoryActivityJJ.RESULT_DATA_SELECTED))
    }

    @Test
    fun searchFindsTitleBodyAndTagButNotLockedNotesAndKeepsHistory() {
        // "sea" is in plans' body, taxes' tag and the locked note's title; the locked note must
        // stay hidden.
        store(note("groceries", time = 1L), note("plans", time = 2L, body = "trip to the sea"),
            note("taxes", time = 3L).apply { tagName = "sea" }, note("secret sea", time = 4L).apply { isLock = true })
        val screen = Robolectric.buildActivity(SearchNoteActivityJJ::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.ry_note)
        screen.findViewById<EditText>(R.id.et_search).setText("sea")
        // With text in the box, tv_cancel runs the search.
        tap(screen.findViewById(R.id.tv_cancel))
        TestHost.waitUntil { list.childCount == 2 }
        assertEquals(setOf("plans", "taxes"), rows(list).toSet())
        // The query is kept as search history.
        assertEquals("sea", MmkvUtil.getString("search_history"))
        // the keyboard's search key on an empty box searches nothing and keeps the history
        screen.findViewById<EditText>(R.id.et_search).apply { setText(""); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        assertEquals("sea", MmkvUtil.getString("search_history"))
    }

    @Test
    fun calendarMarksDaysListsADaysNotesAndAddsOnlyFromToday() {
        val today = Calendar.getInstance()
        // A note at the current moment, so today has one.
        store(note("lunch", time = today.timeInMillis))
        val screen = Robolectric.buildActivity(CalendarActivityJJ::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_calender)
        TestHost.waitUntil { list.childCount == 1 }
        assertEquals("lunch", list.getChildAt(0).findViewById<TextView>(R.id.tv_title_sub).text.toString())
        // Adding is offered on today.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_calendar_add).visibility)
        // Days of the previous month come before today, so adding is hidden and the back-to-today
        // button shows.
        screen.findViewById<View>(R.id.iv_pre_month).performClick()
        TestHost.waitUntil { list.childCount == 0 }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_calendar_add).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_calendar_today).visibility)
        screen.findViewById<View>(R.id.iv_calendar_today).performClick()
        TestHost.waitUntil { list.childCount == 1 }
        screen.findViewById<View>(R.id.iv_calendar_add).performClick()
        val add = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NewNoteActivityJJ::class.java.name, add.component!!.className)
        // The chosen day is passed on as a non-zero calendarTime.
        assertFalse(add.getLongExtra("calendarTime", 0) == 0L)
    }
}
