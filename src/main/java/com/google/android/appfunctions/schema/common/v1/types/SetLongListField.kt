package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetLongListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<Long>,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetLongListField) return false
        // Order and duplicates matter: [1, 1] differs from [1].
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
