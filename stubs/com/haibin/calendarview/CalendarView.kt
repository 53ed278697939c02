// Replacement for the haibin CalendarView library (not served): a month grid that marks today, the selected day
// and the days with a marker, selects a day on a tap, and moves between months.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.Calendar as JavaCalendar

class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnCalendarSelectListener {
        /**
         * Never called here, since this stub has no date range, while the library calls it for a
         * day outside its range.
         */
        fun onCalendarOutOfRange(calendar: Calendar?)

        fun onCalendarSelect(calendar: Calendar?, isClick: Boolean)
    }

    interface OnYearChangeListener {
        fun onYearChange(year: Int)
    }

    private val today = JavaCalendar.getInstance()
    val curYear get() = today.get(JavaCalendar.YEAR)
    val curMonth get() = today.get(JavaCalendar.MONTH) + 1
    val curDay get() = today.get(JavaCalendar.DAY_OF_MONTH)

    private var shownYear = curYear
    private var shownMonth = curMonth
    private var selected = day(curYear, curMonth, curDay)
    private var schemes: Map<String, Calendar> = emptyMap()
    private var selectListener: OnCalendarSelectListener? = null
    private var yearListener: OnYearChangeListener? = null

    private var curDayTextColor = Color.parseColor("#C27E70")
    private var curMonthTextColor = Color.parseColor("#333333")
    private var otherMonthTextColor = Color.parseColor("#BBBBBB")
    private var selectedBackgroundColor = Color.parseColor("#F2D8D2")
    private var selectedTextColor = Color.parseColor("#333333")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val density = resources.displayMetrics.density

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener) {
        selectListener = listener
    }

    fun setOnYearChangeListener(listener: OnYearChangeListener) {
        yearListener = listener
    }

    /**
     * The two lunar colours are ignored: this stub draws no lunar text, while the library applies
     * them to its lunar line.
     */
    fun setTextColor(curDayTextColor: Int, curMonthTextColor: Int, otherMonthTextColor: Int, curMonthLunarTextColor: Int, otherMonthLunarTextColor: Int) {
        this.curDayTextColor = curDayTextColor
        this.curMonthTextColor = curMonthTextColor
        this.otherMonthTextColor = otherMonthTextColor
        invalidate()
    }

    /** The selected day's text and background colours. */
    fun 鱅齇癵簾蠶(textColor: Int, backgroundColor: Int) {
        selectedBackgroundColor = backgroundColor
        selectedTextColor = textColor
        invalidate()
    }

    /** Marks each day whose key (Calendar.toString) is in [dates]; the others lose their marker. */
    fun setSchemeDate(dates: Map<String, Calendar>) {
        schemes = dates
        invalidate()
    }

    fun scrollToPre() = showMonth(shownYear, shownMonth - 1, 1)

    fun scrollToNext() = showMonth(shownYear, shownMonth + 1, 1)

    fun scrollToCurrent() = showMonth(curYear, curMonth, curDay)

    private fun showMonth(year: Int, month: Int, dayOfMonth: Int) {
        val first = JavaCalendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        val oldYear = shownYear
        shownYear = first.get(JavaCalendar.YEAR)
        shownMonth = first.get(JavaCalendar.MONTH) + 1
        if (shownYear != oldYear) yearListener?.onYearChange(shownYear)
        select(day(shownYear, shownMonth, dayOfMonth), false)
    }

    private fun select(calendar: Calendar, isClick: Boolean) {
        selected = calendar
        invalidate()
        selectListener?.onCalendarSelect(calendar, isClick)
    }

    private fun day(year: Int, month: Int, dayOfMonth: Int) = Calendar().apply { this.year = year; this.month = month; day = dayOfMonth }

    /** The 42 days the grid shows: the shown month's weeks, Sunday first. */
    private fun cells(): List<Calendar> {
        val start = JavaCalendar.getInstance().apply { clear(); set(shownYear, shownMonth - 1, 1) }
        start.add(JavaCalendar.DAY_OF_MONTH, 1 - start.get(JavaCalendar.DAY_OF_WEEK))
        return List(42) {
            val cell = day(start.get(JavaCalendar.YEAR), start.get(JavaCalendar.MONTH) + 1, start.get(JavaCalendar.DAY_OF_MONTH))
            start.add(JavaCalendar.DAY_OF_MONTH, 1)
            cell
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, (6 * 52 * density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val cellWidth = width / 7f
        val cellHeight = height / 6f
        cells().forEachIndexed { i, cell ->
            val x = cellWidth * (i % 7 + 0.5f)
            val y = cellHeight * (i / 7 + 0.5f)
            val isSelected = cell.toString() == selected.toString()
            if (isSelected) {
                paint.color = selectedBackgroundColor
                canvas.drawCircle(x, y, minOf(cellWidth, cellHeight) * 0.42f, paint)
            }
            paint.textSize = 15 * density
            paint.color = when {
                isSelected -> selectedTextColor
                cell.year == curYear && cell.month == curMonth && cell.day == curDay -> curDayTextColor
                cell.month == shownMonth -> curMonthTextColor
                else -> otherMonthTextColor
            }
            canvas.drawText(cell.day.toString(), x, y, paint)
            schemes[cell.toString()]?.let {
                paint.textSize = 9 * density
                paint.color = it.schemeColor
                canvas.drawText(it.scheme.orEmpty(), x, y + 13 * density, paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val column = (event.x / (width / 7f)).toInt().coerceIn(0, 6)
            val row = (event.y / (height / 6f)).toInt().coerceIn(0, 5)
            val cell = cells()[row * 7 + column]
            if (cell.month != shownMonth) showMonth(cell.year, cell.month, cell.day) else select(cell, true)
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
