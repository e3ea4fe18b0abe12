/*
 * Converts dates of a lunar calendar covering 1881 to 2100 into Gregorian dates, using per-year
 * byte tables of month lengths that device feature flags select. getDataTable picks the Chinese,
 * Vietnamese or default table, and the static helpers index it at (year - 1881) * 14 to read a
 * month length or the leap month. setDate adds a start offset for the year, taken from a matching
 * start-day table, to the lengths of the earlier months and the day. It then walks that count
 * forward from 30 January 1881 and stores the resulting year, month, day and Calendar time in the
 * instance fields.
 */
package app;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import lunar.LunarTables;

import java.util.Calendar;

/**
 * Each year of a lunar table takes 14 bytes: the month lengths, followed by the
 * leap month number at offset 13 (127 when the year has no leap month).
 */
public final class LunarDateConverter {
    /**
     * year, month and day are filled by setDate; month is 0-based, as Calendar uses it.
     */
    public int year;
    public int month;
    public int day;
    /**
     * Epoch milliseconds in the default time zone; the fresh Calendar keeps its current time of
     * day after set(year, month, day), so the value carries the moment setDate ran.
     */
    public long timeInMillis;

    public static int getLunarMonthDays(int year, int month, boolean isLeapYear) {
        if(year >= 1881 && year <= 2100 && month >= 0 && month <= 11) {
            byte[] lunarTable;
            lunarTable = (byte[])getDataTable();

            // Each year owns 14 bytes, so 1881 starts at index 0 and 1882 at index 14.
            int base = (year - 1881) * 14;
            byte leapMonth = lunarTable[base + 13];
            if (!isLeapYear) {
                // A leap month numbered L sits at entry L, right after regular month L - 1; with L
                // = 4, regular month 3 reads entry 3, its leap month entry 4, and month 5 entry 6.
                // The 127 marker keeps every month below it, so each reads its own entry.
                if (month < leapMonth) {
                    return (int)lunarTable[base + month];
                } else {
                    return (int)lunarTable[base + month + 1];
                }
            } else {
                return (int)lunarTable[base + month + 1];
            }

        } else {
            Logger2.error("SolarLunarConverter", "The month " + year + "/" + month + " is out of range.");
            // Out-of-range input gives 1 instead of throwing.
            return 1;
        }
    }

    public static byte[] getDataTable() {
        // Checked in the same order as setDate's start-day tables, so month lengths and start days
        // come from one calendar.
        if (CscFeatureUtil.getChineseLunarCalendar()) {
            return LunarTables.getChineseLunarMonthDays();
        } else if (CscFeatureUtil.isVietnameseLunarCalendar()) {
            return LunarTables.getVietnameseLunarMonthDays();
        } else {
            return LunarTables.getLunarMonthDays();
        }
    }

    public static boolean isLeapMonth(int year, int month) {
        if(year >= 1881 && year <= 2100 && month >= 0 && month <= 12) {
            byte[] lunarTable;
            lunarTable = (byte[])getDataTable();

            int base = (year - 1881) * 14;
            byte leapMonth = lunarTable[base + 13];
            // Month is 0-based, so a stored leap number L marks month L - 1; the 127 marker gives
            // 126 and never matches 0..12.
            return leapMonth - 1 == month;
        } else {
            Logger2.error("SolarLunarConverter", "The month " + year + "/" + month + " is out of range.");
            return false;
        }
    }

    /**
     * Converts the given lunar date into the solar date kept in year, month, day and timeInMillis.
     */
    public final void setDate(int year, int month, int day, boolean isLeapYear) {
        if (year < 1881 || year > 2100 || month < 0 || month > 11 || day < 1 || day > 30) {
            Logger2.error("SolarLunarConverter", "The date " + year + "/" + month + "/" + day + " is out of range.");
        }
        // Gregorian leap rule applied to the given year: not divisible by 4, or a century not
        // divisible by 400, selects the common-year month offsets.
        int[] monthStarts = year % 4 > 0 || year % 100 < 1 && year % 400 > 0?LunarTables.daysBeforeMonth:LunarTables.daysBeforeMonthLeap;
        byte[] lunarTable;
        int[] yearBase;
        String productName;
        lunarTable = (byte[])getDataTable();

        if (CscFeatureUtil.getChineseLunarCalendar()) {
            yearBase = LunarTables.getChineseLunarYearStartDays();
        } else if (CscFeatureUtil.isVietnameseLunarCalendar()) {
            yearBase = LunarTables.getVietnameseLunarYearStartDays();
        } else {
            yearBase = LunarTables.getLunarYearStartDays();
        }
        int days1 = yearBase[year - 1881];
        int base = (year - 1881) * 14;
        int leapMonth = lunarTable[base + 13];
        if(leapMonth == 127) {
            for(int offset1 = 0; offset1 < month; ++offset1) {
                days1 += lunarTable[base + offset1];
            }
        } else {
            // A leap month sums entries 0 to L - 1, that is, every month up to its regular twin;
            // with L = 4 and month 3, entries 0 to 3 are added.
            if (isLeapYear && month + 1 == leapMonth) {
                for (int monthOffset1 = 0; monthOffset1 < leapMonth; ++monthOffset1) {
                    days1 += lunarTable[base + monthOffset1];
                }
            } else {
                // A regular month after the leap one moves up an entry to skip it: with L = 4,
                // month 5 becomes 6 and entries 0 to 5 are summed, the leap entry included. Month
                // 3 is not moved and sums entries 0 to 2.
                if (month + 1 > leapMonth) {
                    ++month;
                }
                for (int monthOffset1 = 0; monthOffset1 < month; ++monthOffset1) {
                    days1 += lunarTable[base + monthOffset1];
                }
            }
        }
        days1 += day;
        // days2 is the distance from 30 January 1881: 0 keeps the defaults below and 1 gives 31
        // January.
        int days2 = days1 - 1;
        this.year = 1881;
        this.month = 0;
        this.day = 30;
        if (days2 <= 335) {
            if (days2 > 1) {

                this.month = 1;
                this.day = 1;
                // days1 + 28 equals days2 + 29, the 0-based day of the year, since 30 January is
                // day 29; the month search starts at February because any days2 of 2 or more lies
                // past January.
                days2 = days1 + 28;
                while (days2 >= monthStarts[this.month + 1]) {
                    ++this.month;
                }
                days2 -= monthStarts[this.month];
            }
        } else {
            this.year = 1882;
            this.day = 1;
            // Offset 336 from 30 January 1881 is 1 January 1882, so days1 - 337 (days2 - 336) is
            // the 0-based day within 1882; days1 of 337 gives 1 January 1882.
            days2 = days1 - 337;
            int yearLength = 365;
            while (days2 >= yearLength) {
                days2 -= yearLength;
                ++this.year;
                // After moving to the next year, yearLength becomes that year's length, which the
                // next subtraction uses.
                if (this.year % 4 <= 0 && (this.year % 100 >= 1 || this.year % 400 <= 0)) {
                    yearLength = 366;
                } else {
                    yearLength = 365;
                }
            }
            while (days2 >= monthStarts[this.month + 1]) {
                ++this.month;
            }
            days2 -= monthStarts[this.month];
        }
        // day holds 30 or 1 from above, so a remainder of 0 keeps that day.
        this.day += days2;
        Calendar calendar = Calendar.getInstance();
        calendar.set(this.year, this.month, this.day);
        this.timeInMillis = calendar.getTimeInMillis();
    }

}
