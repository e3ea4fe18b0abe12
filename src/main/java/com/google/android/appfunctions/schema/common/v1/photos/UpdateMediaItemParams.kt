/*
 * Carries an update to one media item, where each changeable field is either null or a Set wrapper
 * holding the new value, and compares updates by content.
 */
package com.google.android.appfunctions.schema.common.v1.photos

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import java.util.Objects

/** Parameters of the updateMediaItem app function (photos). */
public class UpdateMediaItemParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val mediaItemId: String?,
    @JvmField val title: SetStringField?,
    @JvmField val starred: SetBooleanNullableField?,
    @JvmField val albumId: SetStringNullableField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is UpdateMediaItemParams) return false
        // A null wrapper never equals a present one, so an absent starred differs from a
        // SetBooleanNullableField whose value is null.
        return mediaItemId == other.mediaItemId &&
            title == other.title &&
            starred == other.starred &&
            albumId == other.albumId
    }

    override fun hashCode(): Int = Objects.hash(mediaItemId, title, starred, albumId)
}
