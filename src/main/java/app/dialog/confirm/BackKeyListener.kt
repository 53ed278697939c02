/*
 * Consumes back-key presses and releases on the view it is set on and leaves every other key
 * unhandled.
 */
package app.dialog.confirm

import android.view.KeyEvent
import android.view.View

object BackKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
