/*
 * Helpers for birthday dates: they parse a month and day from a date string and format a LocalDate
 * for display through DateUtils.
 */
package birthday

import android.text.format.DateUtils
import app.Logger2
import java.time.LocalDate
import java.time.ZoneId

object BirthdayDateUtils {
    /**
     * Anchored only at the start: a four-digit year or a lone "-", then a one- or two-digit month
     * and day, so "1990-03-15" and "--3-7" both match and any trailing text is ignored.
     */
    val datePattern = Regex("^(?:\\d{4}|-)-(\\d{1,2})-(\\d{1,2})")

    /**
     * Converts the date to epoch millis at the start of that day in the system default zone before
     * formatting.
     */
    fun formatDate(date: LocalDate): String {
        // 24 = FORMAT_SHOW_DATE | FORMAT_NO_YEAR
        return DateUtils.formatDateTime(
            Logger2.context(),
            date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            24
        )
    }

    fun parseMonthDay(str: String?): Pair<Int, Int>? {
        if (str == null || str.length == 0) {
            return null
        }
        val matchResult: MatchResult? = datePattern.find(str, 0)
        if (matchResult == null) {
            Logger2.w("BirthdayDateUtils", "parseMonthDay, unsupported format")
            return null
        }
        val intOrNull = matchResult.groupValues[1].toIntOrNull()
        if (intOrNull != null) {
            val intValue = intOrNull
            val intOrNull2 = matchResult.groupValues[2].toIntOrNull()
            if (intOrNull2 != null) {
                val intValue2 = intOrNull2
                // The month must be 1..12 and the day 1..31; for example, "1990-13-01" yields
                // null, while "1990-03-15" yields (3, 15).
                if (1 <= intValue && intValue < 13 && 1 <= intValue2 && intValue2 < 32) {
                    return Pair(intValue, intValue2)
                }
                return null
            }
        }
        return null
    }
}
