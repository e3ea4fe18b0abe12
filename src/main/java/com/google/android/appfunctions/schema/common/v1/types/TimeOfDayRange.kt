package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** A time range consisting of a start and an end [TimeOfDay]. */
public class TimeOfDayRange(
    @JvmField val namespace: String = "",
    @JvmField val id: String = "",
    @JvmField val start: TimeOfDay? = null,
    @JvmField val end: TimeOfDay? = null,
) {
    // Only start and end take part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is TimeOfDayRange) return false
        // Either end may be null, and start is never checked to precede end.
        return start == other.start && end == other.end
    }

    /**
     * A range with two null ends hashes to 31 * 31 = 961.
     */
    override fun hashCode(): Int = Objects.hash(start, end)
}
