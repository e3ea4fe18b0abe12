package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetUriField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: Uri,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetUriField) return false
        // Only the nested uri strings are compared; the Uri's own namespace and id are ignored.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
