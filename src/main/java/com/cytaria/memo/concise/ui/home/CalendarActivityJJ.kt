/*
 * Shows a month calendar of notes: picking a day lists that day's notes below the calendar and
 * marks each day of the shown month that has notes. Day and month queries go to NoteViewModel, and
 * its calendarNotes and monthNotes results come back through the observers in startObserve.
 * chooseYear, chooseMonth and chooseDay hold the selected day and are shared by the selection
 * callback, onResume and the add button. currentTime and cc, set once to today, decide when the
 * today and add icons show. initWyView must run before initWyData and startObserve, since both use
 * adapterJJ with !!.
 */
package com.cytaria.memo.concise.ui.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.ui.page.adapter.NoteTimeAdapter
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.ui.input.NewNoteActivityJJ
import com.cytaria.memo.concise.util.DateUtil
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.vm.NoteViewModel
import kotlinx.android.synthetic.main.activity_calendar.*
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * 日历
 */
class CalendarActivityJJ:JJBaseVMActivity<NoteViewModel>(),
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener {

    //记录当前滚动时期
    var chooseYear = 0
    /**
     * chooseMonth is one-based, as the calendar view's month and curMonth are, and it is used that
     * way in the date strings below.
     */
    var chooseMonth = 0
    var chooseDay = 0


    /**
     * Today as text in two forms, set once in initWyView: currentTime in the same 年月日 form as the
     * title, cc as yyyy-M-d for date parsing.
     */
    var currentTime = ""
    var cc = ""


    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        chooseYear = calendar!!.year
        chooseMonth = calendar.month
        chooseDay = calendar.day
        val chooseTime = "${chooseYear}年${chooseMonth}月${chooseDay}日"
        val chooseDate = "${chooseYear}-${chooseMonth}-${chooseDay}"
        tv_current_date.text = chooseTime
        // A text comparison against today's label, so any other day shows the jump-to-today icon.
        if (chooseTime != currentTime) {
            iv_calendar_today.visibility = View.VISIBLE
        } else {
            iv_calendar_today.visibility = View.INVISIBLE
        }
        //查询当天备忘录数据
        val searchTime = DateUtil.getStringToDate("$chooseYear/$chooseMonth/$chooseDay")
        mViewModel.queryCalendar(searchTime)

        // yyyy-MM-dd also parses single-digit months and days; the add icon is hidden only for
        // days strictly before today, so today and later days can get new notes.
        val c = SimpleDateFormat("yyyy-MM-dd").parse(cc)
        val b = SimpleDateFormat("yyyy-MM-dd").parse(chooseDate)
        if (c > b) {
            iv_calendar_add.visibility = View.GONE
        } else {
            iv_calendar_add.visibility = View.VISIBLE
        }

        // Calendar.MONTH is zero-based, so setting it to the one-based chooseMonth, with the other
        // fields cleared, lands on day 1 of the following month: month 3 gives April 1, and month
        // 12 rolls over to January 1 of the next year. The month query thus runs from the first of
        // this month to the first of the next.
        val cal = java.util.Calendar.getInstance()
        cal.clear()
        cal.set(java.util.Calendar.YEAR, chooseYear)
        cal.set(java.util.Calendar.MONTH, chooseMonth)
        val lastDate = SimpleDateFormat("yyyy/MM/dd").format(cal.time) // 下个月第一天
        val startDate = DateUtil.getStringToDate("$chooseYear/$chooseMonth/1")
        val endDate = DateUtil.getStringToDate(lastDate)
        //查询整月数据
        mViewModel.queryMonthCalendar(startDate, endDate)

    }

    override fun onYearChange(year: Int) {
    }

    var adapterJJ: NoteTimeAdapter? = null


   override fun setWyLayoutId() = R.layout.activity_calendar

    override fun initVM(): NoteViewModel = getViewModel()

    override fun initWyView(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this, rl_title)

        rv_calender.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        adapterJJ = NoteTimeAdapter()
        rv_calender.adapter = adapterJJ
        calendarView.setOnCalendarSelectListener(this)
        calendarView.setOnYearChangeListener(this)

        // The isNight preference, false when unset, picks day or night colours and arrow icons;
        // only the day branch also sets the text colours.
        if (!SPUtils.getInstance().getBoolean("isNight", false)) {
            calendarView.鱅齇癵簾蠶(
                resources.getColor(R.color.calendar_selected_day_text),
                resources.getColor(R.color.calendar_gray)
            )
            calendarView.setTextColor(
                resources.getColor(R.color.calendar_accent),
                resources.getColor(R.color.calendar_month_text),
                resources.getColor(R.color.calendar_gray),
                resources.getColor(R.color.calendar_lunar_text),
                resources.getColor(R.color.calendar_lunar_text)
            )
            iv_pre_month.setImageResource(R.mipmap.ic_pre_month_day)
            iv_next_month.setImageResource(R.mipmap.ic_next_month_day)
        } else {
            calendarView.鱅齇癵簾蠶(
                resources.getColor(R.color.calendar_selected_night_text),
                resources.getColor(R.color.calendar_accent)
            )
            iv_pre_month.setImageResource(R.mipmap.ic_pre_month_night)
            iv_next_month.setImageResource(R.mipmap.ic_next_month_night)
        }
        //获取当天日期
        chooseYear = calendarView.curYear
        chooseMonth = calendarView.curMonth
        chooseDay = calendarView.curDay
        currentTime = "${chooseYear}年${chooseMonth}月${chooseDay}日"
        cc = "${chooseYear}-${chooseMonth}-${chooseDay}"
        tv_current_date.text = currentTime
        val calendar = java.util.Calendar.getInstance()
        calendar.time = Date()
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting one and mapping 0 to 7 gives
        // Monday=1 to Sunday=7, so Sunday goes 1 to 0 to 7 and picks index 6, 周日. The title uses
        // the device date, not the selected day.
        var dayOfWeek = calendar[java.util.Calendar.DAY_OF_WEEK]
        // 星期天排在一周的最后
        dayOfWeek -= 1
        dayOfWeek = if (dayOfWeek == 0) 7 else dayOfWeek

        val dayOfWeekGroup = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        tv_title.text = dayOfWeekGroup[dayOfWeek - 1]


    }

    override fun initWyData() {
        iv_back.setOnClickListener { finish() }
        iv_pre_month.setOnClickListener { calendarView.scrollToPre() }
        iv_next_month.setOnClickListener { calendarView.scrollToNext() }



        iv_calendar_add.setOnClickListener {
            //获取当前时间
            val date = Date()
            // The new note gets the selected day joined with the current hour and minute.
            val calendarTime =
                DateUtil.getStringToDate("$chooseYear/$chooseMonth/$chooseDay ${date.hours}:${date.minutes}", "yyyy/MM/dd HH:mm")
            startActivity<NewNoteActivityJJ>(
                Pair("calendarTime", calendarTime)
            )
        }
        iv_calendar_today.setOnClickListener {
            calendarView.scrollToCurrent()
            iv_calendar_today.visibility = View.INVISIBLE
        }

        // Tapping a listed note opens the editor with that note passed as EXTRA_NOTE.
        adapterJJ!!.setOnItemClickListener { adapter, _, position ->
            val note = adapter.getItem(position)
            startActivity<NewNoteActivityJJ>(
                Pair("EXTRA_NOTE", note)
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Repeats the day and month queries for the current selection, so the list and marks
        // reflect notes added or changed while the editor was open.
        val searchTime = DateUtil.getStringToDate("$chooseYear/$chooseMonth/$chooseDay")
        mViewModel.queryCalendar(searchTime)

        val cal = java.util.Calendar.getInstance()
        cal.clear()
        cal.set(java.util.Calendar.YEAR, chooseYear)
        cal.set(java.util.Calendar.MONTH, chooseMonth)
        val d22 = SimpleDateFormat("yyyy/MM/dd").format(cal.time) // 下个月第一天
        val startDate = DateUtil.getStringToDate("$chooseYear/$chooseMonth/1")
        val endDate = DateUtil.getStringToDate(d22)
        mViewModel.queryMonthCalendar(startDate, endDate)

    }

    override fun startObserve() {

        mViewModel.calendarNotes.observe(this, Observer {
            // Newest note first.
            val taskColl = it.sortedByDescending { it.createTime }
            adapterJJ!!.setList(taskColl)
        })
        mViewModel.monthNotes.observe(this, Observer {
            // Sorting newest first means the first note met on each day is that day's latest; s2
            // records days already marked, so later notes on the same day are skipped and each day
            // gets one marker.
            val list = it.sortedByDescending { it.createTime }
            val s = SimpleDateFormat("yyyy/MM/dd")
            val map = HashMap<String, Calendar>()
            //遍历创建日期
            val s2 = ArrayList<String>()
            for (task in list) {
                val format = s.format(task.createTime)
                val strArray = format.split("/")
                var title = task.title
                // Titles longer than four characters are cut to four plus "...", so "Shopping
                // list" becomes "Shop...".
                if (title.length > 4) {
                    title = title.substring(0, 4) + "..."
                }
                if (!s2.contains(format)) {
                    // The key is the marker Calendar's own toString; the value is a second
                    // Calendar built from the same fields.
                    map[getSchemeCalendar(strArray[0].toInt(), strArray[1].toInt(), strArray[2].toInt(), title).toString()] =
                        getSchemeCalendar(strArray[0].toInt(), strArray[1].toInt(), strArray[2].toInt(), title)
                    s2.add(format)
                }
            }
            calendarView.setSchemeDate(map)
        })

    }

    /**
     * Builds a marker for one day, carrying the short title as its scheme text in the app accent
     * colour.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, scheme: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = scheme
        calendar.schemeColor = resources.getColor(R.color.colorAccent)
        return calendar
    }

}
