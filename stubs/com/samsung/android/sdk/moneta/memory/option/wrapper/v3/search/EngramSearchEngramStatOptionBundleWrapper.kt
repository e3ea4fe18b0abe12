package com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.option.EngramSearchEngramStatOption

/**
 * Stand-in for the moneta memory SDK's EngramSearchEngramStatOptionBundleWrapper (vendor SDK, not
 * served): the engram-statistics search kept in a Bundle, like the tree's other v3 search
 * wrappers; only the bundle is parcelled, and [toOption] reads the keywords back ("" if absent).
 */
class EngramSearchEngramStatOptionBundleWrapper(val properties: Bundle?) : Parcelable {

    fun toOption(): EngramSearchEngramStatOption =
        EngramSearchEngramStatOption(properties?.getString(BUNDLE_KEY_KEYWORDS, "") ?: "")

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }

    companion object {
        const val BUNDLE_KEY_KEYWORDS: String = "keywords"
    }
}
