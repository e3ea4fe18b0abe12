package com.google.android.appfunctions.schema.common.v1.music

import java.util.Objects

/** Parameters of the createPersonalPlaylist app function (music). */
public class CreatePersonalPlaylistParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val itemIds: List<String>?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is CreatePersonalPlaylistParams) return false
        return title == other.title &&
            itemIds == other.itemIds
    }

    override fun hashCode(): Int = Objects.hash(title, itemIds)
}
