package com.google.android.appfunctions.schema.common.v1.clock

import java.util.Objects

/** Sets a day pattern field to [value] in an update request. */
public class SetDayPatternField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: DayPattern,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetDayPatternField) return false
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
