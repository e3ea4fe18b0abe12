package com.samsung.android.sdk.moneta.lifestyle.entertainment.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/*
 * Stand-ins for the moneta lifestyle SDK's media entities (vendor SDK, not served), each written
 * in the order the tree's parcel creator (app.parcel4.ParcelCreator kinds 7 and 8) reads it. The
 * artist kind travels by constant name; its constants are not shown by the tree, so only UNKNOWN
 * is given, like the other moneta enum stand-ins.
 */

/** What kind of artist a MediaArtist is. */
enum class ArtistKind { UNKNOWN }

/** An artist: its kind, name and other properties. */
data class MediaArtist(
    val kind: ArtistKind,
    val name: String?,
    val properties: Bundle?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(kind.name)
        dest.writeString(name)
        dest.writeBundle(properties)
    }
}

/** A video: its title, its source and other properties. */
data class Video(
    val title: String?,
    val source: String?,
    val properties: Bundle?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(source)
        dest.writeBundle(properties)
    }
}
