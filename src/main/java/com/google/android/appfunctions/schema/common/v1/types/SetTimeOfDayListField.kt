package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetTimeOfDayListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<TimeOfDay>,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetTimeOfDayListField) return false
        // Elements match in order by time components only; nested namespace and id never matter.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
