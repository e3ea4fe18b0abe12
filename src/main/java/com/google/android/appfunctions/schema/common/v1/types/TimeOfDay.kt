package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * Denotes a time in a day.
 *
 * A time of day could be ambiguous if timezone is not specified.
 */
public class TimeOfDay(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val hour: Int,
    @JvmField val minute: Int,
    @JvmField val second: Int,
    @JvmField val nano: Int,
) {
    // Only the time components take part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is TimeOfDay) return false
        // Components are compared as stored, with no range check or normalization, so minute 60
        // never equals the next hour.
        return hour == other.hour &&
            minute == other.minute &&
            second == other.second &&
            nano == other.nano
    }

    /**
     * Hour 1, minute 2, second 3, nano 4 hashes to 955331.
     */
    override fun hashCode(): Int = Objects.hash(hour, minute, second, nano)
}
