package com.samsung.android.sdk.moneta.lifestyle.entertainment.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for the moneta lifestyle SDK's Music entity (vendor SDK, not served): title, artist and
 * album, then a bundle of other properties, written in the order the tree's parcel creator
 * (app.parcel4.CreatorDispatcher kind 7) reads them.
 */
data class Music(
    val title: String?,
    val artist: String?,
    val album: String?,
    val properties: Bundle?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(artist)
        dest.writeString(album)
        dest.writeBundle(properties)
    }
}
