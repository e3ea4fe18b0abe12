package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/**
 * Lists compare through DateTime's own equals and hashCode.
 */
public class SetDateTimeListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<DateTime>,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetDateTimeListField) return false
        // Lists match element by element in order, so reordering the same items breaks equality.
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
