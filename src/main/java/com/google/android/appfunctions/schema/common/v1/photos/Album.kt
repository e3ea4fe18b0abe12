package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** A album as the photos schema describes it. */
public class Album(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val dateCreated: DateTime?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Album) return false
        return id == other.id &&
            title == other.title &&
            dateCreated == other.dateCreated
    }

    override fun hashCode(): Int = Objects.hash(id, title, dateCreated)
}
