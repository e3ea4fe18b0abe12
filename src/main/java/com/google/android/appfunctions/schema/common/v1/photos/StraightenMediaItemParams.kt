/*
 * Carries the inputs of a straighten request and gives them value equality, leaving out namespace
 * and id.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** Parameters of the straightenMediaItem app function (photos). */
public class StraightenMediaItemParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val mediaItemId: String?,
    @JvmField val mediaItemUri: Uri?,
    @JvmField val autoStraighten: Boolean?,
    @JvmField val straightenDegrees: Double?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is StraightenMediaItemParams) return false
        // Both ways of naming the item must agree, so equal mediaItemIds with different uris, or
        // with one uri null, make the requests unequal.
        return mediaItemId == other.mediaItemId &&
            mediaItemUri == other.mediaItemUri &&
            autoStraighten == other.autoStraighten &&
            straightenDegrees == other.straightenDegrees
    }

    /**
     * Hashes the four compared fields, so equal requests hash alike.
     */
    override fun hashCode(): Int = Objects.hash(mediaItemId, mediaItemUri, autoStraighten, straightenDegrees)
}
