// Replacement for the date-time picker library under pickerlib (not served): builds a picker.
package pickerlib.pickerview.time.builder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import pickerlib.pickerview.time.listener.DialogUtils
import pickerlib.pickerview.time.view.BaseDialog

class OaidListener(private val context: Context, private val listener: DialogUtils) {
    private var decorView: ViewGroup? = null
    private var type = booleanArrayOf(true, true, true, true, true, false)
    private var centerColor = Color.BLACK
    private var outColor = Color.GRAY
    private var title = ""

    fun setDecorView(decorView: ViewGroup?) = apply { this.decorView = decorView }

    /** Which of year, month, day, hour, minute and second the picker shows. */
    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setTextColorCenter(color: Int) = apply { centerColor = color }

    fun setTextColorOut(color: Int) = apply { outColor = color }

    fun setTitleText(title: String) = apply { this.title = title }

    fun build() = BaseDialog(context, listener, decorView, type, centerColor, outColor, title)
}
