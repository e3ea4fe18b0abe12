package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Sets a list field of boolean values to [value] in an update request. */
public class SetBooleanListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<Boolean>,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetBooleanListField) return false
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
