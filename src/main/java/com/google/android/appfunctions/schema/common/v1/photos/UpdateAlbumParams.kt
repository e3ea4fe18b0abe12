package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import java.util.Objects

/** Parameters of the updateAlbum app function (photos). */
public class UpdateAlbumParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val albumId: String?,
    @JvmField val title: SetStringField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is UpdateAlbumParams) return false
        return albumId == other.albumId &&
            title == other.title
    }

    override fun hashCode(): Int = Objects.hash(albumId, title)
}
