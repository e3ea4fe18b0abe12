package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Sets a byte array field to [value] in an update request. */
public class SetByteArrayField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: ByteArray,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetByteArrayField) return false
        return value.contentEquals(other.value)
    }

    override fun hashCode(): Int = Objects.hash(value.contentHashCode())
}
