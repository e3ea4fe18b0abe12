/*
 * Reads a list of media IDs and an optional extras Bundle out of the wrapped Bundle to build a
 * RecommendationsGetOption. It also moves that wrapped Bundle between processes as a Parcelable.
 */
package com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.sdk.moneta.memory.option.RecommendationsGetOption

/**
 * A parcelable wrapper that carries the properties of a [RecommendationsGetOption] in a bundle,
 * under [RecommendationsGetOptionBundleWrapper.BUNDLE_KEY_MEDIA_ID_LIST] and [RecommendationsGetOptionBundleWrapper.BUNDLE_KEY_EXTRAS].
 */
@Keep
public class RecommendationsGetOptionBundleWrapper(
    public val properties: Bundle,
) : Parcelable {
    public fun toOption(): RecommendationsGetOption {
        // A missing list becomes a new empty ArrayList, so the option always gets a list. A
        // missing extras Bundle is passed on as null.
        val mediaIdList = properties.getStringArrayList(BUNDLE_KEY_MEDIA_ID_LIST) ?: arrayListOf()
        val extras = properties.getBundle(BUNDLE_KEY_EXTRAS)
        return RecommendationsGetOption(mediaIdList, extras)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }

    public companion object {
        /**
         * These key strings must match the ones the sender used when filling the Bundle.
         */
        public const val BUNDLE_KEY_MEDIA_ID_LIST: String = "mediaIdList"
        public const val BUNDLE_KEY_EXTRAS: String = "extras"

        @JvmField
        public val CREATOR: Parcelable.Creator<RecommendationsGetOptionBundleWrapper> =
            object : Parcelable.Creator<RecommendationsGetOptionBundleWrapper> {
                // Recreates the wrapper from the single Bundle written by writeToParcel. A null
                // Bundle throws at the !!.
                override fun createFromParcel(parcel: Parcel): RecommendationsGetOptionBundleWrapper =
                    RecommendationsGetOptionBundleWrapper(parcel.readBundle()!!)

                override fun newArray(size: Int): Array<RecommendationsGetOptionBundleWrapper?> =
                    arrayOfNulls(size)
            }
    }
}
