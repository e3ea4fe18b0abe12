package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetStringListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<String>,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetStringListField) return false
        // Elements are compared in order and case-sensitively, and duplicates count.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
