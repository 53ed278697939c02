package com.cytaria.memo.concise.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** Milliseconds of the local time that [date] names in [pattern]. */
    fun getStringToDate(date: String, pattern: String = "yyyy/MM/dd"): Long =
        SimpleDateFormat(pattern, Locale.getDefault()).parse(date)!!.time

    /** A recording's length in milliseconds as the audio card's timer shows it: HH:mm:ss. */
    fun formatDuration(duration: Int): String {
        // Integer division drops the leftover milliseconds.
        val seconds = duration / 1000
        // For example, 3,725,000 ms is 3725 s, shown as 01:02:05. Hours are not capped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
