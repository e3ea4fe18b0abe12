package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetUriNullableField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: Uri?,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetUriNullableField) return false
        // Null equals only null; non-null values compare by their uri strings.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
