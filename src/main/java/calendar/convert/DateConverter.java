package calendar.convert;

import phone.preferred.PreferredPhone;

/**
 * Converts a lunar calendar date to a Gregorian date using a table of
 * month lengths.
 */
public final class DateConverter {

    /**
     * Table of month lengths and year offsets per year, read through primary and secondary.
     */
    public final PreferredPhone table;

    public final int[] daysBeforeMonth = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };
    public final int[] daysBeforeMonthLeap = { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366 };

    public int year, month, day;

    public DateConverter(PreferredPhone table) {
        this.table = table;
    }

    public void setDate(int year, int month, int day, boolean isLeap) {

        // Table covers 1881 to 2100, so index runs 0 to 219; month is zero-based, and a month has
        // at most 30 days.
        if (year < 1881 || year > 2100 || month < 0 || month > 11 || day < 1 || day > 30) {
            throw new IllegalArgumentException("The date " + year + "/" + month + "/" + day + " is out of range.");
        }

        // 1. Pick the cumulative days table of the given year.
        int[] daysOfMonth = (year % 4 > 0 || (year % 100 < 1 && year % 400 > 0)) ? daysBeforeMonth
                : daysBeforeMonthLeap;

        // Year index into both tables; secondary needs 220 entries and primary 220 * 14.
        int index = year - 1881;

        // Each year takes 14 table entries; entry 13 holds the leap month, or 127 if there is none.
        int startIdx = index * 14;
        int daysOfA = ((int[]) table.secondary)[index];

        // determine which to use, followed by the original month, or add
        // one to it

        if (((byte[]) table.primary)[startIdx + 13] == 127) {
            // Use the original month
            while (month > 0) {
                daysOfA = daysOfA + ((byte[]) table.primary)[startIdx + month - 1];
                month = month - 1;
            }
        } else if (isLeap && month + 1 == ((byte[]) table.primary)[startIdx + 13]) {
            // Use original ( now the month is leap month );
            month = month + 1;
            while (month > 0) {
                daysOfA = daysOfA + ((byte[]) table.primary)[startIdx + month - 1];
                month = month - 1;
            }
        } else {
            // Use original ( plus 1 );
            month = month + 1;

            // We have to find which is used ( original or original plus
            // 1 )
            if (month > ((byte[]) table.primary)[startIdx + 13]) {
                // Use original plus 1
                while (month > 0) {
                    // Months after the leap month sit one slot later, so month + 1 slots are
                    // summed.
                    daysOfA = daysOfA + ((byte[]) table.primary)[startIdx + month - 1];
                    month = month - 1;
                }
            } else {
                // Use original
                month = month - 1;
                while (month > 0) {
                    daysOfA = daysOfA + ((byte[]) table.primary)[startIdx + month - 1];
                    month = month - 1;
                }
            }
        }

        // Add the day of the month.
        daysOfA = daysOfA + day;

        // Base date: count 1 is 30 January 1881 (month is zero-based), so the count is days after
        // 29 January 1881.
        this.year = 1881;
        this.month = 0;
        this.day = 30;

        // 2. Find the Gregorian year, month and day from the
        // up-convert days.
        if (daysOfA - 1 > 335) {
            this.year++;
            this.month = 0;
            this.day = 1;
            // 1881 has 336 days after 29 January, so count 337 becomes day 0 of 1882, which is 1
            // January.
            daysOfA -= 337;

            out: while (true) {
                int daysOfYear = 365;
                if (this.year % 4 <= 0 && (this.year % 100 >= 1 || this.year % 400 <= 0)) {
                    daysOfYear = 366;
                }

                if (daysOfA >= daysOfYear) {
                    daysOfA -= daysOfYear;
                    this.year++;
                    continue out;
                }

                break;
            }
            while (true) {
                if (daysOfA >= daysOfMonth[this.month + 1]) {
                    this.month++;
                    continue;
                }
                daysOfA -= daysOfMonth[this.month];
                this.day += daysOfA;
                break;
            }
        } else if (daysOfA - 1 > 1) {
            this.month = 1;
            this.day = 1;
            // Count 3 is 1 February, which is day 31 after 1 January.
            daysOfA += 28;
            while (true) {
                if (daysOfA >= daysOfMonth[this.month + 1]) {
                    this.month++;
                    continue;
                }
                daysOfA -= daysOfMonth[this.month];
                this.day += daysOfA;
                break;
            }
        } else {
            // Counts 1 and 2 land on 30 and 31 January 1881.
            this.day = daysOfA + 29;
        }
    }
}
