package app.dialog.confirm

import android.app.Activity
import android.widget.TextView
import com.cytaria.memo.concise.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun alertDialogConfirmsOrCancelsAndCloses() {
        val said = mutableListOf<String>()
        val dialog = activity.showAlertDialog {
            content = "删除这条备忘?"
            confirmListener = { said += "confirm" }
            cancelListener = { said += "cancel" }
        }
        assertEquals("删除这条备忘?", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("温馨提示", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        assertFalse(dialog.isShowing)
        activity.showAlertDialog { cancelListener = { said += "cancel" } }
            .apply { findViewById<TextView>(R.id.btn_cancel).performClick() }
        val closed = activity.showAlertDialog { confirmListener = { said += "never" } }
        closed.findViewById<android.view.View>(R.id.iv_close).performClick()
        assertFalse(closed.isShowing)
        assertEquals(listOf("confirm", "cancel"), said)
    }

    @Test
    fun baseDialogShowsItsLayoutAtItsWidthRatio() {
        val dialog = ConfirmDialog(activity)
        var answer = ""
        dialog.setListener(object : ConfirmDialog.YesNoListener {
            override fun onYes() { answer = "yes" }
            override fun onNo() { answer = "no" }
        })
        dialog.show()
        ShadowLooper.idleMainLooper()
        val width = activity.resources.displayMetrics.widthPixels
        assertEquals((width * 0.8f).toInt(), dialog.window!!.attributes.width)
        dialog.findViewById<TextView>(R.id.tv_yes).performClick()
        assertEquals("yes", answer)
        // its buttons leave closing to the listener
        assertTrue(dialog.isShowing)
    }
}
