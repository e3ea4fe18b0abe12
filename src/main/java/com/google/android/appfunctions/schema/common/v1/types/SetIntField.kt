package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * Value comes first here, unlike most sibling types, so positional calls must follow this order.
 */
public class SetIntField(
    @JvmField val value: Int,
    @JvmField val namespace: String,
    @JvmField val id: String,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetIntField) return false
        return value == other.value
    }

    /**
     * Value 5 hashes to 31 + 5 = 36.
     */
    override fun hashCode(): Int = Objects.hash(value)
}
