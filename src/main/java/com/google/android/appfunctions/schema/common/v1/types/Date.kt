package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** A date as the types schema describes it. */
public class Date(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val year: Int,
    @JvmField val month: Int,
    @JvmField val day: Int,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Date) return false
        return year == other.year &&
            month == other.month &&
            day == other.day
    }

    override fun hashCode(): Int = Objects.hash(year, month, day)
}
