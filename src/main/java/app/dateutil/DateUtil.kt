/*
 * Parses loosely formatted date text into year, month and day numbers, and builds date formats
 * that use UTC and the US locale. parseDateParts normalizes the digits, splits the text into
 * numbers and maps the last three numbers to day, month and year. parseDate then turns that triple
 * into a Calendar.
 */
package app.dateutil

import app.Logger2
import app.support.SupportUtils
import app.text.DebugLog
import collectionutil.CollectionUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object DateUtil {
    /**
     * Shared by parseDateParts, for the current month and year, and by createDateFormat, so both
     * work in UTC.
     */
    val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")
    fun parseDateParts(dateString: String, setCurrentYearWhenYearIsAbsent: Boolean): ArrayList<Int>? {
        val dateParts = ArrayList<Int>()
        val dateBuilder = StringBuilder()
        // Normalize digits of any script to ASCII digits
        for (c in dateString) {
            if (Character.isDigit(c)) {
                // getNumericValue gives 0 to 9 for any digit character, so a non-ASCII digit
                // becomes its ASCII form before the split below.
                dateBuilder.append(Character.getNumericValue(c))
            } else {
                dateBuilder.append(c)
            }
        }
        // Split the string into numbers at every non-digit character
        var hasValue = false
        var number = 0
        for (c in dateBuilder.toString()) {
            val digit = c - '0'
            // Any other character ends the current number, and a run of separators adds nothing
            // because hasValue is already false.
            if (digit >= 0 && digit < 10) {
                hasValue = true
                number = number * 10 + digit
            } else if (hasValue) {
                dateParts.add(number)
                hasValue = false
                number = 0
            }
        }
        if (hasValue) {
            dateParts.add(number)
        }
        Logger2.debug("DateUtil", "date after split: $dateParts")
        val calendar = Calendar.getInstance(utcTimeZone, Locale.US)
        var year = 0
        // These are defaults for text with too few parts: the month is the current UTC month, made
        // 1-based, and the year stays 0.
        var month = calendar[Calendar.MONTH] + 1
        var day: Int
        if (dateParts.isEmpty()) {
            Logger2.error("DateUtil", "Can't parse date string")
            return null
        } else {
            day = CollectionUtils.last(dateParts)
        }
        // A compact number such as MMDD or YYYYMMDD carries several parts
        if (day > 31) {
            // A last part above 31 is read as MMDD or YYYYMMDD. For example, 20230517 gives month
            // 202305 and day 17, and then year 2023 and month 5.
            month = day / 100
            day %= 100
            if (month > 12) {
                year = month / 100
                month %= 100
            }
        }
        if (dateParts.size >= 2) {
            // The second-last part replaces any month taken from a compact number. A value above
            // 12 is read as YYYYMM.
            month = dateParts[dateParts.size - 2]
            if (month > 12) {
                year = month / 100
                month %= 100
            }
        }
        if (dateParts.size >= 3) {
            year = dateParts[dateParts.size - 3]
        }
        if (year == 0 && setCurrentYearWhenYearIsAbsent) {
            year = calendar[Calendar.YEAR]
        }
        return SupportUtils.newArrayList<Int>(year, month, day)
    }

    @JvmStatic
    fun createDateFormat(format: String): SimpleDateFormat {
        val dateFormat = SimpleDateFormat(format, Locale.US)
        dateFormat.timeZone = utcTimeZone
        return dateFormat
    }


    fun parseDate(src: String?, setCurrentYearWhenYearIsAbsent: Boolean): Calendar? {
        DebugLog.logStringValue("date : ", src, "DateUtil")
        if (src == null) {
            return null
        }
        val dateParts = parseDateParts(src, setCurrentYearWhenYearIsAbsent)
        if (dateParts == null) {
            Logger2.error("DateUtil", "Can't parse date string")
            return null
        }
        val date = Calendar.getInstance()
        // Calendar months start at 0. The time of day and the time zone stay those that
        // getInstance returned.
        date[dateParts[0], dateParts[1] - 1] = dateParts[2]
        return date
    }
}
