package com.google.android.appfunctions.schema.common.v1.clock

import java.util.Objects

/** Sets a list field of day pattern values to [value] in an update request. */
public class SetDayPatternListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<DayPattern>,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetDayPatternListField) return false
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
