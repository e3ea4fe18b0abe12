/*
 * Holds the inputs of a playlist update: the target playlistId, plus title and itemIds wrapped in
 * field-setter objects. Equality and hashing cover exactly these three fields.
 */
package com.google.android.appfunctions.schema.common.v1.music

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField
import java.util.Objects

/** Parameters of the updatePersonalPlaylist app function (music). */
public class UpdatePersonalPlaylistParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val playlistId: String?,
    @JvmField val title: SetStringField?,
    @JvmField val itemIds: SetStringListField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // A null argument fails the is-check and returns false.
        if (other !is UpdatePersonalPlaylistParams) return false
        // title and itemIds compare through the wrapper classes' own equals, and a null wrapper
        // equals only another null.
        return playlistId == other.playlistId &&
            title == other.title &&
            itemIds == other.itemIds
    }

    /**
     * Lists the same fields as equals.
     */
    override fun hashCode(): Int = Objects.hash(playlistId, title, itemIds)
}
