package com.google.android.appfunctions.schema.common.v1.photos

import java.util.Objects

/** Parameters of the findAlbums app function (photos). */
public class FindAlbumsParams(
    @JvmField val maxCount: Int,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindAlbumsParams) return false
        return maxCount == other.maxCount &&
            query == other.query
    }

    override fun hashCode(): Int = Objects.hash(maxCount, query)
}
