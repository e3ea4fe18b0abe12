package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Sets a list field of byte array values to [value] in an update request. */
public class SetByteArrayListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<ByteArray>,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetByteArrayListField) return false
        return sameBytes(value, other.value)
    }

    override fun hashCode(): Int = Objects.hash(value.map { it.contentHashCode() })

    private fun sameBytes(a: List<ByteArray>?, b: List<ByteArray>?): Boolean {
        if (a == null || b == null) return a === b
        return a.size == b.size && a.indices.all { a[it].contentEquals(b[it]) }
    }
}
