package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Sets a date time field to [value] in an update request. */
public class SetDateTimeField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: DateTime,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetDateTimeField) return false
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
