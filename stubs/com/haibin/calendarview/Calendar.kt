// Replacement for the haibin CalendarView library (not served): one day, with an optional marker.
package com.haibin.calendarview

class Calendar {
    var year = 0
    var month = 0
    var day = 0
    var scheme: String? = null
    var schemeColor = 0

    /** yyyyMMdd: the key under which setSchemeDate finds a day's marker. */
    override fun toString(): String = "%04d%02d%02d".format(year, month, day)
}
