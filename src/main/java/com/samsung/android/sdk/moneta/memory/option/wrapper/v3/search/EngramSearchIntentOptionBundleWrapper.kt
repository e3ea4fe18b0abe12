/*
 * Keeps intent-search settings in a Bundle that travels as a Parcelable, and builds an
 * EngramSearchIntentOption from keywords, limit and offset.
 */
package com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.sdk.moneta.memory.option.EngramSearchIntentOption
import dialer.contacts.AndroidUtils.Companion.getIntOrNull

@Keep
public class EngramSearchIntentOptionBundleWrapper(
    public val properties: Bundle,
) : Parcelable {
    public fun toOption(): EngramSearchIntentOption {
        val keywords = properties.getString(
            BUNDLE_KEY_KEYWORDS,
            ""
        )
        // Unlike the other search wrappers, limit and offset are read through getIntOrNull with no
        // default. The 20 and 0 used elsewhere are not applied here, and whatever getIntOrNull
        // yields goes straight to the option.
        val limit = getIntOrNull(BUNDLE_KEY_LIMIT, properties)
        val offset = getIntOrNull(BUNDLE_KEY_OFFSET, properties)
        return EngramSearchIntentOption(
            keywords,
            limit,
            offset
        )
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }

    public companion object {
        public const val BUNDLE_KEY_KEYWORDS: String = "keywords"
        public const val BUNDLE_KEY_LIMIT: String = "limit"
        public const val BUNDLE_KEY_OFFSET: String = "offset"

        @JvmField
        public val CREATOR: Parcelable.Creator<EngramSearchIntentOptionBundleWrapper> =
            object : Parcelable.Creator<EngramSearchIntentOptionBundleWrapper> {
                // Throws at the !! if the parcel held a null Bundle.
                override fun createFromParcel(parcel: Parcel): EngramSearchIntentOptionBundleWrapper =
                    EngramSearchIntentOptionBundleWrapper(parcel.readBundle()!!)

                override fun newArray(size: Int): Array<EngramSearchIntentOptionBundleWrapper?> =
                    arrayOfNulls(size)
            }
    }
}
