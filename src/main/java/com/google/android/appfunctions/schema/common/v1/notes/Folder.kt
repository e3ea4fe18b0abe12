package com.google.android.appfunctions.schema.common.v1.notes

import java.util.Objects

/** A folder as the notes schema describes it. */
public class Folder(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val name: String?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Folder) return false
        return id == other.id &&
            name == other.name
    }

    override fun hashCode(): Int = Objects.hash(id, name)
}
