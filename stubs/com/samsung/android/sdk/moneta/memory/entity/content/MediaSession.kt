package com.samsung.android.sdk.moneta.memory.entity.content

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/*
 * Stand-ins for the moneta memory SDK's MediaSession content and its MediaType (vendor SDK, not
 * served): one playback of a media item seen in an activity. Parcelled in field order (the type
 * by its name, the uri as a parcelable, each nullable time behind an int flag, 0 for null), the
 * order the tree's parcel creators read; CREATOR reads it back.
 */

/** The kind of media played. */
enum class MediaType {
    UNKNOWN,
    AUDIO,
    VIDEO
}

data class MediaSession(
    val id: String?,
    val title: String?,
    val type: MediaType,
    val artist: String?,
    val album: String?,
    val uri: Uri?,
    val duration: Long?,
    val packageName: String?,
    val appName: String?,
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val genre: String?,
    val source: String?,
    val description: String?
) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(type.name)
        dest.writeString(artist)
        dest.writeString(album)
        dest.writeParcelable(uri, flags)
        writeOptionalLong(dest, duration)
        dest.writeString(packageName)
        dest.writeString(appName)
        writeOptionalLong(dest, startTimestamp)
        writeOptionalLong(dest, endTimestamp)
        dest.writeString(genre)
        dest.writeString(source)
        dest.writeString(description)
    }

    private fun writeOptionalLong(dest: Parcel, value: Long?) {
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaSession> = object : Parcelable.Creator<MediaSession> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): MediaSession = MediaSession(
                source.readString(),
                source.readString(),
                MediaType.valueOf(source.readString()!!),
                source.readString(),
                source.readString(),
                source.readParcelable(MediaSession::class.java.classLoader),
                if (source.readInt() == 0) null else source.readLong(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readLong(),
                if (source.readInt() == 0) null else source.readLong(),
                source.readString(),
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int): Array<MediaSession?> = arrayOfNulls(size)
        }
    }
}
