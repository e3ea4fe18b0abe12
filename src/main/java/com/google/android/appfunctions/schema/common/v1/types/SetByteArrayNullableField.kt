package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Sets a nullable byte array field to [value] (null clears it) in an update request. */
public class SetByteArrayNullableField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: ByteArray?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetByteArrayNullableField) return false
        return ((value == null && other.value == null) || (value != null && other.value != null && value.contentEquals(other.value)))
    }

    override fun hashCode(): Int = Objects.hash(value?.contentHashCode())
}
