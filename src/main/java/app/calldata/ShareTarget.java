/*
 * Three share destinations: recent, email and calendar.
 */
package app.calldata;

public enum ShareTarget {
    RECENT,
    EMAIL,
    CALENDAR;

    ShareTarget() {
    }
}
