/*
 * Describes one video item with its thumbnail and categories, and gives it value equality that
 * includes id but leaves out namespace.
 */
package com.google.android.appfunctions.schema.common.v1.video

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** A video item as the video schema describes it. */
public class VideoItem(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val durationInSecond: Long,
    @JvmField val thumbnailUri: Uri?,
    @JvmField val thumbnailWidth: Int,
    @JvmField val thumbnailHeight: Int,
    @JvmField val categories: List<String>?,
    @JvmField val attributionText: String?,
    @JvmField val transcriptId: String?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is VideoItem) return false
        // categories compares as a list, so the same names in another order make the items
        // unequal, and transcriptId compares only as a string.
        return id == other.id &&
            title == other.title &&
            durationInSecond == other.durationInSecond &&
            thumbnailUri == other.thumbnailUri &&
            thumbnailWidth == other.thumbnailWidth &&
            thumbnailHeight == other.thumbnailHeight &&
            categories == other.categories &&
            attributionText == other.attributionText &&
            transcriptId == other.transcriptId
    }

    /**
     * Hashes the nine compared fields, and categories hashes by List.hashCode, which also depends
     * on order.
     */
    override fun hashCode(): Int = Objects.hash(id, title, durationInSecond, thumbnailUri, thumbnailWidth, thumbnailHeight, categories, attributionText, transcriptId)
}
