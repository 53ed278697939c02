package com.cytaria.memo.concise.util

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/** A note's reminder as an event with an alarm in the device's calendar. */
object CalendarReminderUtils {

    /** The new event's id, or -1 when the device has no calendar to hold it. */
    fun addCalendarEvent(context: Context, title: String, description: String, time: Long): Long {
        // The first calendar the query returns is used, and which one that is depends on the
        // provider's order.
        val calendarId = context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return -1
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, time)
            // Each event lasts ten minutes: 10 × 60 × 1000 = 600,000 ms after the start.
            put(CalendarContract.Events.DTEND, time + 10 * 60 * 1000)
            put(CalendarContract.Events.HAS_ALARM, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return -1
        val eventId = eventUri.lastPathSegment?.toLongOrNull() ?: return -1
        // The event id is returned whatever this reminder insert gives back.
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            // 0 minutes means the alert fires at the start time itself.
            put(CalendarContract.Reminders.MINUTES, 0)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        })
        return eventId
    }

    fun deleteCalendarEvent(context: Context, eventId: Long) {
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events._ID} = ?", arrayOf(eventId.toString()))
    }
}
