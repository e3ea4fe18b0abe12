/*
 * Describes one media item and gives it value equality in which id counts but namespace does not.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** A media item as the photos schema describes it. */
public class MediaItem(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val type: String?,
    @JvmField val dateCreated: DateTime?,
    @JvmField val title: String?,
    @JvmField val starred: Boolean?,
    @JvmField val location: String?,
    @JvmField val albumId: String?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is MediaItem) return false
        // Unlike the params types, id takes part here: the same content under different ids
        // differs, while the same id and content in two namespaces match.
        return id == other.id &&
            type == other.type &&
            dateCreated == other.dateCreated &&
            title == other.title &&
            starred == other.starred &&
            location == other.location &&
            albumId == other.albumId
    }

    /**
     * Hashes the same fields equals checks, id included, so equal items always have equal hashes.
     */
    override fun hashCode(): Int = Objects.hash(id, type, dateCreated, title, starred, location, albumId)
}
