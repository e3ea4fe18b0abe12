package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * Value comes first here, unlike most sibling types, so positional calls must match.
 */
public class SetLongField(
    @JvmField val value: Long,
    @JvmField val namespace: String,
    @JvmField val id: String,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetLongField) return false
        return value == other.value
    }

    /**
     * Value 5L hashes to 31 + 5 = 36.
     */
    override fun hashCode(): Int = Objects.hash(value)
}
