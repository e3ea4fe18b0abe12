package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetTimeOfDayField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: TimeOfDay,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetTimeOfDayField) return false
        // This delegates to TimeOfDay equality, so the nested namespace and id are ignored too.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
