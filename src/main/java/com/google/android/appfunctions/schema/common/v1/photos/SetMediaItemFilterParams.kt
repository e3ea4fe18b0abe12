package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** Parameters of the setMediaItemFilter app function (photos). */
public class SetMediaItemFilterParams(
    @JvmField val mediaItemUri: Uri?,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val mediaItemId: String?,
    @JvmField val filter: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetMediaItemFilterParams) return false
        return mediaItemUri == other.mediaItemUri &&
            mediaItemId == other.mediaItemId &&
            filter == other.filter
    }

    override fun hashCode(): Int = Objects.hash(mediaItemUri, mediaItemId, filter)
}
