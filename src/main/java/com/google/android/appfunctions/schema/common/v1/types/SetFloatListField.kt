package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetFloatListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<Float>,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetFloatListField) return false
        // Order and duplicates matter: [1f, 1f] differs from [1f].
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
