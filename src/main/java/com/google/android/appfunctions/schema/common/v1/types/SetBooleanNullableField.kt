package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Sets a nullable boolean field to [value] (null clears it) in an update request. */
public class SetBooleanNullableField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: Boolean?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetBooleanNullableField) return false
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
