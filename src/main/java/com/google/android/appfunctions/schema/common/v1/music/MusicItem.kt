/*
 * Holds one music item's fields in read-only public fields and gives it value equality, so items
 * can be compared directly or used as hash keys. equals and hashCode read the same ten fields,
 * which keeps equal items hashing alike.
 */
package com.google.android.appfunctions.schema.common.v1.music

import com.google.android.appfunctions.schema.common.v1.types.Date
import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** A music item as the music schema describes it. */
public class MusicItem(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val type: String?,
    @JvmField val deeplink: Uri?,
    @JvmField val title: String?,
    @JvmField val artistNames: List<String>?,
    @JvmField val publishDate: Date?,
    @JvmField val lengthInSeconds: Long?,
    @JvmField val description: String?,
    @JvmField val thumbnail: Uri?,
    @JvmField val childMusicItemIds: List<String>?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        // The is-check also rejects null, and since the class is final, only another MusicItem can
        // match.
        if (other !is MusicItem) return false
        // List fields compare element by element in order, so the same artists listed in another
        // order make two items unequal; two nulls count as equal.
        return id == other.id &&
            type == other.type &&
            deeplink == other.deeplink &&
            title == other.title &&
            artistNames == other.artistNames &&
            publishDate == other.publishDate &&
            lengthInSeconds == other.lengthInSeconds &&
            description == other.description &&
            thumbnail == other.thumbnail &&
            childMusicItemIds == other.childMusicItemIds
    }

    /**
     * Objects.hash accepts null entries, so items with missing fields still hash without error.
     */
    override fun hashCode(): Int = Objects.hash(id, type, deeplink, title, artistNames, publishDate, lengthInSeconds, description, thumbnail, childMusicItemIds)
}
