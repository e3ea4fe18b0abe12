package com.google.android.appfunctions.schema.common.v1.music

import java.util.Objects

/** Parameters of the findMusicItems app function (music). */
public class FindMusicItemsParams(
    @JvmField val maxCount: Int,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
    @JvmField val type: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindMusicItemsParams) return false
        return maxCount == other.maxCount &&
            query == other.query &&
            type == other.type
    }

    override fun hashCode(): Int = Objects.hash(maxCount, query, type)
}
