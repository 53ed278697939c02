// Replacement for the date-time picker library under pickerlib (not served): a wheel for each field of the time,
// starting at now, and a confirm button that reports the chosen time.
package pickerlib.pickerview.time.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import pickerlib.pickerview.time.listener.DialogUtils
import java.util.Calendar

class BaseDialog(
    context: Context,
    private val listener: DialogUtils,
    private val decorView: ViewGroup?,
    type: BooleanArray,
    centerColor: Int,
    outColor: Int,
    title: String
) {
    private val fields = listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val wheels = mutableMapOf<Int, NumberPicker>()
    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply { text = title; gravity = Gravity.CENTER; setTextColor(centerColor) })
        val row = LinearLayout(context)
        val now = Calendar.getInstance()
        fields.forEachIndexed { i, field ->
            if (!type.getOrElse(i) { false }) return@forEachIndexed
            val wheel = NumberPicker(context).apply {
                minValue = if (field == Calendar.DAY_OF_MONTH) 1 else now.getActualMinimum(field)
                maxValue = when (field) {
                    Calendar.YEAR -> now.get(Calendar.YEAR) + 10
                    Calendar.DAY_OF_MONTH -> 31
                    else -> now.getActualMaximum(field)
                }
                if (field == Calendar.YEAR) minValue = now.get(Calendar.YEAR)
                if (field == Calendar.MONTH) setDisplayedValues(Array(12) { "${it + 1}月" })
                value = now.get(field)
                textColor(this, outColor)
            }
            wheels[field] = wheel
            row.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(row)
        addView(Button(context).apply {
            text = "确定"
            setOnClickListener { v -> listener.onTimeSelect(chosen(), v) }
        })
    }

    private fun textColor(wheel: NumberPicker, color: Int) {
        if (android.os.Build.VERSION.SDK_INT >= 29) wheel.textColor = color
    }

    /** The time the wheels show; fields without a wheel are 0, the day kept within its month. */
    private fun chosen() = Calendar.getInstance().apply {
        clear()
        set(wheels[Calendar.YEAR]?.value ?: get(Calendar.YEAR), wheels[Calendar.MONTH]?.value ?: 0, 1)
        set(Calendar.DAY_OF_MONTH, minOf(wheels[Calendar.DAY_OF_MONTH]?.value ?: 1, getActualMaximum(Calendar.DAY_OF_MONTH)))
        set(Calendar.HOUR_OF_DAY, wheels[Calendar.HOUR_OF_DAY]?.value ?: 0)
        set(Calendar.MINUTE, wheels[Calendar.MINUTE]?.value ?: 0)
        set(Calendar.SECOND, wheels[Calendar.SECOND]?.value ?: 0)
    }.time

    /** Puts the picker into [view], the decor view given when it was built unless that is null. */
    fun attach(view: View, withAnimation: Boolean) {
        ((decorView ?: view) as ViewGroup).addView(root)
    }

    fun show() {
        root.visibility = View.VISIBLE
    }
}
