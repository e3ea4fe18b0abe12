package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.Date
import java.util.Objects

/** A day pattern as the clock schema describes it. */
public class DayPattern(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val date: Date?,
    @JvmField val recurrencePattern: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is DayPattern) return false
        return date == other.date &&
            recurrencePattern == other.recurrencePattern
    }

    override fun hashCode(): Int = Objects.hash(date, recurrencePattern)
}
