package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetStringField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: String,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetStringField) return false
        // The match is exact and case-sensitive with no trimming, so "Abc" and "abc" are unequal.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
