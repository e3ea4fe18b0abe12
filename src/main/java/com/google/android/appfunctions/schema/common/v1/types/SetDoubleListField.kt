package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetDoubleListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<Double>,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetDoubleListField) return false
        // Order and duplicates matter: [1.0, 2.0] and [2.0, 1.0] are unequal.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
