package com.google.android.appfunctions.schema.common.v1.photos

import java.util.Objects

/** Parameters of the createAlbum app function (photos). */
public class CreateAlbumParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is CreateAlbumParams) return false
        return title == other.title
    }

    override fun hashCode(): Int = Objects.hash(title)
}
