package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetFloatField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: Float,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetFloatField) return false
        return value == other.value
    }

    /**
     * The hash is 31 plus the boxed Float's hashCode, which covers the one field equals reads.
     */
    override fun hashCode(): Int = Objects.hash(value)
}
