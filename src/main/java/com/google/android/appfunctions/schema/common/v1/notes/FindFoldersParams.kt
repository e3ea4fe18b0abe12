package com.google.android.appfunctions.schema.common.v1.notes

import java.util.Objects

/** Parameters of the findFolders app function (notes). */
public class FindFoldersParams(
    @JvmField val maxCount: Int,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindFoldersParams) return false
        return maxCount == other.maxCount &&
            query == other.query
    }

    override fun hashCode(): Int = Objects.hash(maxCount, query)
}
