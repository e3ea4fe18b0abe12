package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * Value comes first here, unlike most sibling types, so positional calls must match.
 */
public class SetIntNullableField(
    @JvmField val value: Int?,
    @JvmField val namespace: String,
    @JvmField val id: String,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetIntNullableField) return false
        // Two null values compare equal.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
