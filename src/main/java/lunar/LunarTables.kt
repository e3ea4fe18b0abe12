package lunar

import android.icu.util.Calendar
import android.icu.util.ChineseCalendar
import android.icu.util.TimeZone
import android.icu.util.ULocale
import java.time.LocalDate

/**
 * The tables of the solar/lunar date conversion, for the lunar years 1881 to 2100.
 *
 * A month table holds 14 entries a year: the lengths of the year's months in their order (a leap
 * month sits in the slot right after its regular month), and in entry 13 the slot of the leap
 * month, or 127 for a year without one. A year start table holds, for each lunar year from 1881
 * (and 2101 at its end), the days from the lunar new year of 1881 (30 January 1881, day 1 of the
 * day count) to that year's new year.
 *
 * The tables are worked out once, on first use, from the platform's lunisolar calendar: Korean
 * (the default), Chinese, and Vietnamese (the Chinese rules with new moons reckoned at UTC+7).
 */
object LunarTables {
    const val FIRST_YEAR = 1881
    const val YEAR_COUNT = 220
    const val NO_LEAP_MONTH = 127

    /** Days in a common year before each month, and 365 at the end. */
    @JvmField
    val daysBeforeMonth = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365)

    /** Days in a leap year before each month, and 366 at the end. */
    @JvmField
    val daysBeforeMonthLeap = intArrayOf(0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366)

    private val korean by lazy {
        Table(Calendar.getInstance(TimeZone.GMT_ZONE, ULocale("ko_KR@calendar=dangi")))
    }
    private val chinese by lazy { Table(ChineseCalendar(TimeZone.GMT_ZONE, ULocale.ROOT)) }
    private val vietnamese by lazy { Table(VietnameseCalendar()) }

    @JvmStatic
    val lunarMonthDays: ByteArray
        get() = korean.monthDays

    @JvmStatic
    val lunarYearStartDays: IntArray
        get() = korean.yearStartDays

    @JvmStatic
    val chineseLunarMonthDays: ByteArray
        get() = chinese.monthDays

    @JvmStatic
    val chineseLunarYearStartDays: IntArray
        get() = chinese.yearStartDays

    @JvmStatic
    val vietnameseLunarMonthDays: ByteArray
        get() = vietnamese.monthDays

    @JvmStatic
    val vietnameseLunarYearStartDays: IntArray
        get() = vietnamese.yearStartDays

    /** The Chinese calendar with its new moons and solar terms reckoned at UTC+7. */
    private class VietnameseCalendar :
        ChineseCalendar(TimeZone.GMT_ZONE, ULocale.ROOT, -2636, TimeZone.getTimeZone("GMT+07:00"))

    private class Table(private val calendar: Calendar) {
        val monthDays = ByteArray(YEAR_COUNT * 14)
        val yearStartDays = IntArray(YEAR_COUNT + 1)

        init {
            // Each day is looked at as midnight UTC, so the calendar's fields give that date.
            calendar.timeZone = TimeZone.GMT_ZONE
            val anchor = LocalDate.of(FIRST_YEAR, 1, 30).toEpochDay()
            var newYear = findNewYear(FIRST_YEAR)
            for (index in 0..YEAR_COUNT) {
                yearStartDays[index] = (newYear - anchor).toInt()
                if (index == YEAR_COUNT) break
                val base = index * 14
                var leapSlot = NO_LEAP_MONTH
                var slot = 0
                var day = newYear
                // Month by month until the next first month (not a leap one) begins.
                do {
                    moveTo(day)
                    if (calendar.get(Calendar.IS_LEAP_MONTH) == 1) {
                        leapSlot = slot
                    }
                    // A lunar month has 29 or 30 days: it has 29 when the day 29 days on is the
                    // first of the next month.
                    moveTo(day + 29)
                    val length = if (calendar.get(Calendar.DAY_OF_MONTH) == 1) 29 else 30
                    monthDays[base + slot] = length.toByte()
                    slot++
                    day += length
                    moveTo(day)
                } while (!isNewYear())
                monthDays[base + 13] = leapSlot.toByte()
                newYear = day
            }
        }

        private fun moveTo(epochDay: Long) {
            calendar.timeInMillis = epochDay * 86_400_000L
        }

        private fun isNewYear(): Boolean =
            calendar.get(Calendar.MONTH) == 0 && calendar.get(Calendar.IS_LEAP_MONTH) == 0 &&
                calendar.get(Calendar.DAY_OF_MONTH) == 1

        /** The lunar new year falls between 21 January and 20 February. */
        private fun findNewYear(year: Int): Long {
            val first = LocalDate.of(year, 1, 15).toEpochDay()
            val last = LocalDate.of(year, 2, 25).toEpochDay()
            for (day in first..last) {
                moveTo(day)
                if (isNewYear()) return day
            }
            throw IllegalStateException("No lunar new year in $year")
        }
    }
}
