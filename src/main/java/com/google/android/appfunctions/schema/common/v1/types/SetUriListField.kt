package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetUriListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<Uri>,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetUriListField) return false
        // Elements compare by their uri strings in order, and duplicates count.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
