package com.samsung.android.sdk.moneta.lifestyle.healthandwellness.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for the moneta lifestyle SDK's Exercise entity (vendor SDK, not served): the exercise
 * type code, its name, a count and a bundle of other properties, written in the order the tree's
 * parcel creator (app.parcel4.CreatorDispatcher kind 12) reads them.
 */
data class Exercise(
    val type: Int,
    val name: String?,
    val count: Int,
    val properties: Bundle?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(name)
        dest.writeInt(count)
        dest.writeBundle(properties)
    }
}
