package app.feature.ui.page.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.EditDataBean
import com.cytaria.memo.concise.bean.NoteDetailsBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NoteListAdapterTest {
    /**
     * setup() drives the activity to resumed and visible, so the list gets a window to lay out its
     * rows in.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    private val adapter = NoteListAdapter()

    /**
     * The adapter is attached before its data and the list is put on screen last; reading rows
     * needs all three, then 300 ms of idling for layout and any row animation.
     */
    private fun show(vararg notes: NoteDetailsBean) {
        list.adapter = adapter
        adapter.setList(notes.toList())
        activity.setContentView(list)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /**
     * Fails the test when the position has no bound holder, that is, when the row was never laid
     * out.
     */
    private fun row(position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun note(title: String, categoryId: Long = 1L) = NoteDetailsBean(1L, categoryId, title = title,
        content = mutableListOf(EditDataBean("text", "$title body")))

    @Test
    fun longPressOpensOneRowAtATime() {
        show(note("first"), note("second"))
        assertEquals("first body", row(0).findViewById<TextView>(R.id.tv_content).text.toString())
        row(0).findViewById<View>(R.id.frame_main).performLongClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(0, adapter.selectedPosition)
        // A long press scrolls the row open by exactly the width of its action panel.
        assertEquals(row(0).findViewById<View>(R.id.layout_action).width, row(0).scrollX)
        assertTrue(row(0).scrollX > 0)
        row(1).findViewById<View>(R.id.frame_main).performLongClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // Opening a second row closes the first, so at most one row is open.
        assertEquals(0, row(0).scrollX)
        // Setting the selection to -1 closes the open row as well.
        adapter.selectedPosition = -1
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(0, row(1).scrollX)
    }

    @Test
    fun restoreAndUnlockModesOfferTheirActionInsteadOfDelete() {
        // Set before show() so the very first bind already sees the mode.
        adapter.restoreMode = true
        show(note("recycled"))
        assertEquals("还原", row(0).findViewById<TextView>(R.id.tv_restore).text.toString())
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.ll_delete).visibility)
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.iv_flag).visibility)

        adapter.restoreMode = false
        adapter.unlockMode = true
        // The row is rebound explicitly so the new mode is read.
        adapter.notifyItemChanged(0)
        ShadowLooper.idleMainLooper()
        assertEquals("解锁", row(0).findViewById<TextView>(R.id.tv_restore).text.toString())
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.ll_delete).visibility)
    }

    @Test
    fun toDoRowsShowTheirDoneStateAndANarrowerActionPanel() {
        show(note("plain"), note("buy milk", categoryId = 3L).apply { isDone = true })
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.cl_completed).visibility)
        assertTrue(row(1).findViewById<View>(R.id.cl_completed).isSelected)
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.tv_restore).visibility)
        // Plain notes hide the done mark as INVISIBLE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, row(0).findViewById<View>(R.id.cl_completed).visibility)
        val density = activity.resources.displayMetrics.density
        // dp to px, rounded half up: at density 2.0, 112 dp is 224.5, which truncates to 224 px.
        assertEquals((112 * density + 0.5f).toInt(), row(1).findViewById<View>(R.id.layout_action).layoutParams.width)
        assertEquals((156 * density + 0.5f).toInt(), row(0).findViewById<View>(R.id.layout_action).layoutParams.width)
    }
}
