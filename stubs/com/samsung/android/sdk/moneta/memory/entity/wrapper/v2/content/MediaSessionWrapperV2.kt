package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.content.MediaSession
import com.samsung.android.sdk.moneta.memory.entity.content.MediaType
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

/**
 * Stand-in for the moneta memory SDK's MediaSessionWrapperV2 (vendor SDK, not served): the v2
 * parcel carrier of a MediaSession, its type as the MediaType's ordinal. Written in the order the
 * tree's parcel creators read it (the duration behind an int flag, 0 for null); CREATOR reads it
 * back and toContent rebuilds the entity.
 */
class MediaSessionWrapperV2(
    val id: String?,
    val title: String?,
    val type: Int,
    val artist: String?,
    val album: String?,
    val uri: Uri?,
    val duration: Long?,
    val packageName: String?,
    val appName: String?
) : ContentWrapper() {
    /** The media session entity; a type number outside MediaType's range is UNKNOWN. */
    override fun toContent(): MediaSession = MediaSession(
        id, title, MediaType.entries.getOrElse(type) { MediaType.UNKNOWN }, artist, album, uri, duration,
        packageName, appName, null, null, null, null, null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeInt(type)
        dest.writeString(artist)
        dest.writeString(album)
        dest.writeParcelable(uri, flags)
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(duration)
        }
        dest.writeString(packageName)
        dest.writeString(appName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaSessionWrapperV2> = object : Parcelable.Creator<MediaSessionWrapperV2> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): MediaSessionWrapperV2 = MediaSessionWrapperV2(
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readParcelable(MediaSessionWrapperV2::class.java.classLoader),
                if (source.readInt() == 0) null else source.readLong(),
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int): Array<MediaSessionWrapperV2?> = arrayOfNulls(size)
        }
    }
}
