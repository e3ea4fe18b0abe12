package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetIntListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<Int>,
) {
    // Only the value takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetIntListField) return false
        return value == other.value
    }

    /**
     * Order changes the hash: [1, 2] gives 31 + 994 = 1025, while [2, 1] gives 1055.
     */
    override fun hashCode(): Int = Objects.hash(value)
}
