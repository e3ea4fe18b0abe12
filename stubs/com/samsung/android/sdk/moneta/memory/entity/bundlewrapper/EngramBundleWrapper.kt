package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.Engram
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper

/**
 * Stand-in for the moneta memory SDK's EngramBundleWrapper (vendor SDK, not served): an engram
 * kept in a Bundle, like the tree's other bundle wrappers (TravelStateBundleWrapper stores one
 * under its "engram" key and unwraps it with [toEngram]). Only the bundle is parcelled.
 */
class EngramBundleWrapper(val properties: Bundle) : Parcelable {

    /** Rebuilds the engram; a missing id is "", missing numbers are 0 and missing lists empty. */
    fun toEngram(): Engram = Engram(
        properties.getString(BUNDLE_KEY_ID).orEmpty(),
        properties.getParcelableArrayList(BUNDLE_KEY_ACTIVITIES, ActivityWrapper::class.java) ?: emptyList(),
        properties.getLong(BUNDLE_KEY_DATE, 0L),
        properties.getLong(BUNDLE_KEY_VERSION, 0L),
        properties.getStringArrayList(BUNDLE_KEY_TAGS) ?: emptyList()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }

    companion object {
        const val BUNDLE_KEY_ID = "id"
        const val BUNDLE_KEY_ACTIVITIES = "activities"
        const val BUNDLE_KEY_DATE = "date"
        const val BUNDLE_KEY_VERSION = "version"
        const val BUNDLE_KEY_TAGS = "tags"

        @JvmField
        val CREATOR: Parcelable.Creator<EngramBundleWrapper> = object : Parcelable.Creator<EngramBundleWrapper> {
            override fun createFromParcel(source: Parcel): EngramBundleWrapper =
                EngramBundleWrapper(source.readBundle(EngramBundleWrapper::class.java.classLoader) ?: Bundle())

            override fun newArray(size: Int): Array<EngramBundleWrapper?> = arrayOfNulls(size)
        }
    }
}
