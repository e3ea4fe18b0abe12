/*
 * Holds a place's hours as one optional time range per weekday, compared day by day with namespace
 * and id ignored.
 */
package com.google.android.appfunctions.schema.common.v1.maps

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange
import java.util.Objects

/** A opening hours as the maps schema describes it. */
public class OpeningHours(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val monday: TimeOfDayRange?,
    @JvmField val tuesday: TimeOfDayRange?,
    @JvmField val wednesday: TimeOfDayRange?,
    @JvmField val thursday: TimeOfDayRange?,
    @JvmField val friday: TimeOfDayRange?,
    @JvmField val saturday: TimeOfDayRange?,
    @JvmField val sunday: TimeOfDayRange?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is OpeningHours) return false
        // Each day compares through TimeOfDayRange's equals. A null day equals only another null
        // day, so two schedules that differ on a single day are unequal.
        return monday == other.monday &&
            tuesday == other.tuesday &&
            wednesday == other.wednesday &&
            thursday == other.thursday &&
            friday == other.friday &&
            saturday == other.saturday &&
            sunday == other.sunday
    }

    /**
     * Argument order matters to the result: swapping the monday and sunday ranges gives a
     * different hash, matching equals, which also treats those schedules as distinct.
     */
    override fun hashCode(): Int = Objects.hash(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
}
