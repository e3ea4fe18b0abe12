package com.google.android.appfunctions.schema.common.v1.files

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** A file as the files schema describes it. */
public class File(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val name: String?,
    @JvmField val dateCreated: DateTime?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is File) return false
        return id == other.id &&
            name == other.name &&
            dateCreated == other.dateCreated
    }

    override fun hashCode(): Int = Objects.hash(id, name, dateCreated)
}
