package dateformat

import android.text.format.DateUtils
import app.Logger2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Formats the dates and times shown for call log entries: the date of a row, its time of day, the
 * short and full forms of the detail screen, and the section headers of the recents lists.
 */
object CallDateFormatter {

    /** The date of an entry, with the year only when it is not the current one. */
    @JvmStatic
    fun formatDate(timestamp: Long): String {
        var flags = DateUtils.FORMAT_SHOW_DATE
        flags = if (isThisYear(timestamp)) flags or DateUtils.FORMAT_NO_YEAR else flags or DateUtils.FORMAT_SHOW_YEAR
        return DateUtils.formatDateTime(Logger2.getAppContext(), timestamp, flags)
    }

    /** As formatDate, with the month abbreviated. */
    @JvmStatic
    fun formatDateShort(timestamp: Long): String {
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        flags = if (isThisYear(timestamp)) flags or DateUtils.FORMAT_NO_YEAR else flags or DateUtils.FORMAT_SHOW_YEAR
        return DateUtils.formatDateTime(Logger2.getAppContext(), timestamp, flags)
    }

    /**
     * The time of day. The skeleton goes through getBestDateTimePattern, so the locale picks the
     * order of the fields, the separators and the AM/PM marker.
     */
    @JvmStatic
    fun formatTime(timestamp: Long, is24Hour: Boolean): String {
        val locale = Locale.getDefault()
        val pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, if (is24Hour) "HH:mm" else "h:mm a")
        return SimpleDateFormat(pattern, locale).format(timestamp)
    }

    /** The full date followed by the time of day. */
    @JvmStatic
    fun formatDateTime(timestamp: Long, is24Hour: Boolean): String {
        val flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_WEEKDAY
        return DateUtils.formatDateTime(Logger2.getAppContext(), timestamp, flags) + " " + formatTime(timestamp, is24Hour)
    }

    /** A section header: "Today" and "Yesterday" by name, any other day by its date. */
    @JvmStatic
    fun formatHeaderDate(timestamp: Long): String {
        val now = System.currentTimeMillis()
        return if (DateUtils.isToday(timestamp) || DateUtils.isToday(timestamp + DateUtils.DAY_IN_MILLIS)) {
            DateUtils.getRelativeTimeSpanString(timestamp, now, DateUtils.DAY_IN_MILLIS).toString()
        } else {
            formatDate(timestamp)
        }
    }

    private fun isThisYear(timestamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val year = calendar[Calendar.YEAR]
        calendar.timeInMillis = System.currentTimeMillis()
        return year == calendar[Calendar.YEAR]
    }
}
