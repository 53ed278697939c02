package com.cytaria.memo.concise.vm

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.cytaria.memo.concise.bean.CategoryType
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.repository.db.NoteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.NoteRepository
import java.util.Calendar

/** NoteViewModel over the real Room database, created as the application's Koin module creates it. */
@RunWith(RobolectricTestRunner::class)
class NoteViewModelTest {
    /**
     * JUnit makes a new instance per test, so each test has its own view model.
     */
    private val vm = NoteViewModel(NoteRepository())

    @After
    fun closeDatabase() {
        NoteDatabase.getInstance().close()
        // Clearing the static instance field lets the next test's getInstance() start a new
        // database rather than meet this closed one.
        NoteDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs [action] and the main looper until Room's background work has posted to [live]. */
    private fun <T> post(live: MutableLiveData<T>, action: () -> Unit): T {
        // Clearing first means a value from an earlier action cannot end the wait. An action that
        // posts null counts as posting nothing and fails after 10 s.
        live.value = null
        action()
        val end = System.currentTimeMillis() + 10_000
        while (live.value == null) {
            check(System.currentTimeMillis() < end) { "nothing posted" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return live.value!!
    }

    private fun save(note: NoteDetailsBean): NoteDetailsBean {
        post(vm.saveResult) { vm.saveNote(note) }
        // The saved row, with its id, is found by createTime. That time must be unique among
        // stored notes, or single throws.
        return post(vm.noteList) { vm.queryAllNoteList() }.single { it.createTime == note.createTime }
    }

    /**
     * Tests that save more than one note pass distinct times, since two defaults in the same
     * millisecond would collide in save().
     */
    private fun note(title: String, categoryId: Long = 1L, time: Long = System.currentTimeMillis()) =
        NoteDetailsBean(time, categoryId, title = title, contentText = "$title body")

    @Test
    fun savedNoteIsListedUnderItsCategoryAndInAll() {
        val work = save(note("shopping", time = 1000L))
        save(note("call", categoryId = 3L, time = 2000L))
        assertEquals(listOf("shopping"), post(vm.noteList) { vm.queryNotesByCategory(NoteCategoryBean.DEFAULT) }.map { it.title })
        assertEquals(2, post(vm.noteList) { vm.queryNotesByCategory(null) }.size)
        // saving again updates the stored row
        work.title = "groceries"
        save(work)
        assertEquals(listOf("groceries", "call"), post(vm.noteList) { vm.queryNotesByCategory(null) }.map { it.title })
    }

    @Test
    fun searchMatchesTitleBodyAndTagButNotLockedNotes() {
        save(note("alpha", time = 1L))
        save(note("beta", time = 2L).apply { tagName = "work" })
        save(note("gamma", time = 3L).apply { contentText = "the alpha plan"; isLock = true })
        // gamma's body also holds "alpha"; only its lock keeps it out.
        assertEquals(listOf("alpha"), post(vm.searchNotes) { vm.querySearchNotes("lph") }.map { it.title })
        assertEquals(listOf("beta"), post(vm.searchNotes) { vm.querySearchNotes("wor") }.map { it.title })
    }

    @Test
    fun starredNotesAreCollectedUntilUnstarred() {
        val n = save(note("star me"))
        assertTrue(post(vm.doneNote) { vm.starNote(n) }.isStar)
        assertEquals(listOf(n.id), post(vm.collectNotes) { vm.queryCollectNotes() }.map { it.id })
        // starNote toggles: calling it again removes the star.
        post(vm.doneNote) { vm.starNote(n) }
        assertTrue(post(vm.collectNotes) { vm.queryCollectNotes() }.isEmpty())
    }

    @Test
    fun doneToDosAreFilteredFromOpenOnes() {
        val a = save(note("open", categoryId = 3L, time = 1L))
        save(note("other", categoryId = 3L, time = 2L))
        post(vm.doneNote) { vm.doneNote(a) }
        // The note titled "open" is the one marked done, so true selects done to-dos and false
        // selects the others.
        assertEquals(listOf("open"), post(vm.backLogNotes) { vm.queryBackLogNotes(true, 3L) }.map { it.title })
        assertEquals(listOf("other"), post(vm.backLogNotes) { vm.queryBackLogNotes(false, 3L) }.map { it.title })
    }

    @Test
    fun lockedNotesLeaveTheListsAndComeBackUnlocked() {
        val n = save(note("secret"))
        assertTrue(post(vm.lockNote) { vm.lockNote(n) }.isLock)
        assertEquals(listOf("secret"), post(vm.lockedNotes) { vm.queryLockedNotes() }.map { it.title })
        assertTrue(post(vm.noteList) { vm.queryNotesByCategory(null) }.isEmpty())
        // lockNote toggles as well.
        post(vm.lockNote) { vm.lockNote(n) }
        assertTrue(post(vm.lockedNotes) { vm.queryLockedNotes() }.isEmpty())
        assertEquals(1, post(vm.noteList) { vm.queryNotesByCategory(null) }.size)
    }

    @Test
    fun recycledNotesAreRestoredOrDeletedForGood() {
        val kept = save(note("kept", time = 1L))
        val gone = save(note("gone", time = 2L))
        post(vm.deletedNote) { vm.recycleNote(kept) }
        post(vm.deletedNote) { vm.recycleNote(gone) }
        assertTrue(post(vm.noteList) { vm.queryNotesByCategory(null) }.isEmpty())
        assertEquals(2, post(vm.noteList) { vm.queryRecycleNotes() }.size)
        post(vm.deletedNote) { vm.revertNote(kept) }
        post(vm.deletedNote) { vm.deleteNote(gone) }
        assertTrue(post(vm.noteList) { vm.queryRecycleNotes() }.isEmpty())
        assertEquals(listOf("kept"), post(vm.noteList) { vm.queryAllNoteList() }.map { it.title })
    }

    @Test
    fun categoriesAreSeededAddedSortedAndDeletedWithTheirNotes() {
        val seeded = post(vm.categories) { vm.queryCategoryList() }
        assertEquals(listOf(1L to "随记", 3L to "待办"), seeded.map { it.id to it.name })
        post(vm.addedCategory) { vm.addCategory(NoteCategoryBean(CategoryType.CUSTOM, "旅行", 0, sortValue = 0)) }
        val travel = post(vm.categories) { vm.queryCategoryList() }.first()
        assertEquals("旅行", travel.name)
        val todo = seeded[1]
        travel.sortValue = 2
        todo.sortValue = 1
        // updateCategorySort posts nothing, so the loop re-queries until the order shows. Each
        // post idles the looper, which lets the update land.
        vm.updateCategorySort(travel, todo)
        val end = System.currentTimeMillis() + 10_000
        while (post(vm.categories) { vm.queryCategoryList() }.map { it.name } != listOf("待办", "旅行", "随记")) {
            check(System.currentTimeMillis() < end) { "order not kept" }
        }
        save(note("trip", categoryId = travel.id))
        // The only note was in travel, so an empty list shows its notes went with it.
        post(vm.deletedCategory) { vm.deleteCategory(travel) }
        assertFalse(post(vm.categories) { vm.queryCategoryList() }.any { it.id == travel.id })
        assertTrue(post(vm.noteList) { vm.queryAllNoteList() }.isEmpty())
    }

    @Test
    fun calendarQueriesFindTheMonthAndTheDayOfANote() {
        // Asia/Shanghai (set for the tests): queryByDay's SQL is written for the app's own time zone
        val day = Calendar.getInstance().apply { clear(); set(2026, Calendar.MARCH, 14) }.timeInMillis
        // Noon of the day. The second note falls 20 days later, in the next month, outside the
        // queried one.
        save(note("noon", time = day + 12 * 3_600_000L))
        save(note("next month", time = day + 20 * 86_400_000L))
        val monthStart = Calendar.getInstance().apply { clear(); set(2026, Calendar.MARCH, 1) }.timeInMillis
        // The first of the next month minus 1 ms: the month's last millisecond.
        val monthEnd = Calendar.getInstance().apply { clear(); set(2026, Calendar.APRIL, 1) }.timeInMillis - 1
        assertEquals(listOf("noon"), post(vm.monthNotes) { vm.queryMonthCalendar(monthStart, monthEnd) }.map { it.title })
        assertEquals(listOf("noon"), post(vm.calendarNotes) { vm.queryCalendar(day) }.map { it.title })
    }
}
