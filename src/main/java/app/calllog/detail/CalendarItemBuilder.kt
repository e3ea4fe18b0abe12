/*
 * Turns one calendar event into a detail-list row. It formats a time text from the event's start
 * and end, labels the row by whether the user organized the event, falls back to a fixed title
 * when none is set, and attaches an intent that views the event in the calendar provider. Each
 * call to the override builds a fresh item from the event given to the constructor.
 */
package app.calllog.detail

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.samsung.android.dialer.R
import dateformat.CallDateFormatter
import app.calllog4.BaseCalendar
import call.history.CallLogItem
import app.factory3.CommonUtils
import java.util.Calendar
import java.util.TimeZone

class CalendarItemBuilder(context: Context, val calendarEvent: BaseCalendar) :
    ItemBuilder<CallLogItem, BaseCalendar>(
        context
    ) {

    override fun C0(): CallLogItem {
        val context = this.b
        var beginTime = calendarEvent.dtstart
        var endTime = calendarEvent.dtend
        // When both start and end are 0 the time text is empty. Otherwise a missing side is copied
        // from the other, so start 1000 with end 0 becomes the zero-length range 1000..1000.
        val timeText = (if (endTime == 0L && beginTime == 0L) {
            ""
        } else {
            // A missing start or end falls back to the other one
            if (endTime == 0L && beginTime != 0L) {
                endTime = beginTime
            } else if (beginTime == 0L && endTime != 0L) {
                beginTime = endTime
            }
            // The id comes from the default zone, so both calendars below resolve back to the
            // device's current zone.
            val TZ = TimeZone.getDefault().id
            // All-day events show only the all-day string and skip range formatting.
            if (calendarEvent.isAllDay) {
                context.getString(R.string.all_day)
            } else {
                val flags = if (DateFormat.is24HourFormat(context)) {
                    DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_24HOUR
                } else {
                    DateUtils.FORMAT_SHOW_TIME
                }
                // Equal start and end give a single time, because the same instant is passed as
                // both ends of the range.
                if (beginTime != endTime) {
                    val startDay = Calendar.getInstance(
                        if (TZ != null) {
                            TimeZone.getTimeZone(TZ)
                        } else {
                            TimeZone.getDefault()
                        }
                    )
                    startDay.timeInMillis = beginTime
                    val endDay = Calendar.getInstance(
                        if (TZ != null) {
                            TimeZone.getTimeZone(TZ)
                        } else {
                            TimeZone.getDefault()
                        }
                    )
                    // The end is treated as exclusive, so an event from 22:00 to 00:00 counts as
                    // ending on its start day and stays a range without a date.
                    endDay.timeInMillis = endTime - 1
                    // Events spanning several days also show the date
                    if (startDay[Calendar.YEAR] != endDay[Calendar.YEAR] || startDay[Calendar.DAY_OF_YEAR] != endDay[Calendar.DAY_OF_YEAR]
                    ) {
                        DateUtils.formatDateRange(
                            context, beginTime, endTime,
                            flags or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_WEEKDAY or DateUtils.FORMAT_ABBREV_MONTH
                        )
                    } else {
                        DateUtils.formatDateRange(context, beginTime, endTime, flags)
                    }
                } else {
                    DateUtils.formatDateRange(context, beginTime, endTime, flags)
                }
            }
        }) ?: ""
        val item = CallLogItem(2, calendarEvent.eventId.toLong())
        // The date comes from the raw start, not the adjusted beginTime, so an event with start 0
        // is dated from 0 even when its end is set.
        item.dateText = CallDateFormatter.formatDate(calendarEvent.dtstart)
        item.iconResId = R.drawable.contacts_logs_detail_ic_calendar
        item.timeText = timeText
        val string = if (calendarEvent.isOrganizer) {
            context.getString(R.string.send_invitation)
        } else {
            context.getString(R.string.received_invitation)
        }
        // The label is the invitation direction and the email-labels-group string, with "/"
        // between them.
        item.typeLabel = CommonUtils.joinThree(string, "/", context.getString(R.string.emailLabelsGroup))
        var title = calendarEvent.title
        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.untitled_event)
        }
        item.content = title
        val eventId = calendarEvent.eventId
        // Views the event's row URI: the events content URI with the event id appended, e.g. /42
        // for event 42.
        val openIntent = Intent(Intent.ACTION_VIEW)
            .setData(
                ContentUris.withAppendedId(
                    CalendarContract.Events.CONTENT_URI,
                    eventId.toLong()
                )
            )
        item.intent = openIntent
        item.isExternalLog = true
        return item
    }
}
