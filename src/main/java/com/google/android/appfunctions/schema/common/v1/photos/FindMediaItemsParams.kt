/*
 * Carries the filters of a media item search and gives them value equality, so requests with the
 * same filters compare and hash alike whatever namespace and id they hold.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** Parameters of the findMediaItems app function (photos). */
public class FindMediaItemsParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val startTime: DateTime?,
    @JvmField val endTime: DateTime?,
    @JvmField val query: String?,
    @JvmField val location: String?,
    @JvmField val starred: Boolean?,
    @JvmField val albumId: String?,
    @JvmField val maxCount: Int,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindMediaItemsParams) return false
        // This uses null-safe ==, so two absent filters match, yet a starred of null and a starred
        // of false are different filters.
        return startTime == other.startTime &&
            endTime == other.endTime &&
            query == other.query &&
            location == other.location &&
            starred == other.starred &&
            albumId == other.albumId &&
            maxCount == other.maxCount
    }

    /**
     * Hashes the same fields equals reads, so equal params always share a hash, and null fields
     * hash without error.
     */
    override fun hashCode(): Int = Objects.hash(startTime, endTime, query, location, starred, albumId, maxCount)
}
