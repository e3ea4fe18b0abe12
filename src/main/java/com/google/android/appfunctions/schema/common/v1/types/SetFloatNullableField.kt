package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetFloatNullableField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: Float?,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetFloatNullableField) return false
        // Two null values compare equal.
        return value == other.value
    }

    /**
     * A null value hashes to 31 rather than throwing.
     */
    override fun hashCode(): Int = Objects.hash(value)
}
