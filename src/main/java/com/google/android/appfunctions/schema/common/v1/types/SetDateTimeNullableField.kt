package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetDateTimeNullableField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: DateTime?,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetDateTimeNullableField) return false
        // Two null values are equal; otherwise DateTime's own equals decides.
        return value == other.value
    }

    /**
     * A null value hashes to 31 rather than throwing.
     */
    override fun hashCode(): Int = Objects.hash(value)
}
