package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** A date time as the types schema describes it. */
public class DateTime(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val timeZone: String,
    @JvmField val date: Date,
    @JvmField val timeOfDay: TimeOfDay,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is DateTime) return false
        return timeZone == other.timeZone &&
            date == other.date &&
            timeOfDay == other.timeOfDay
    }

    override fun hashCode(): Int = Objects.hash(timeZone, date, timeOfDay)
}
