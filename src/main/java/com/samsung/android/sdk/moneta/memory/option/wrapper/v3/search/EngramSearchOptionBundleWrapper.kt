/*
 * Carries general search settings in a Bundle passed between processes as a Parcelable, and
 * produces an EngramSearchOption from keywords, limit, offset and contentFill. The Bundle is the
 * only state, and this class neither copies it nor changes it.
 */
package com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.sdk.moneta.memory.option.EngramSearchOption

@Keep
public class EngramSearchOptionBundleWrapper(
    public val properties: Bundle,
) : Parcelable {
    public fun toOption(): EngramSearchOption {
        val keywords = properties.getString(
            BUNDLE_KEY_KEYWORDS,
            ""
        )
        // Bundle.getInt returns the given default when the key is missing or holds a non-Int
        // value. So a Bundle that sets only limit to 50 yields limit 50, offset 0, the keywords
        // default and contentFill false.
        val limit = properties.getInt(
            BUNDLE_KEY_LIMIT,
            20
        )
        val offset = properties.getInt(
            BUNDLE_KEY_OFFSET,
            0
        )
        val contentFill = properties.getBoolean(
            BUNDLE_KEY_CONTENT_FILL,
            false
        )
        return EngramSearchOption(
            keywords,
            limit,
            offset,
            contentFill
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is ignored. Only the Bundle is written, which matches what CREATOR reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }

    public companion object {
        public const val BUNDLE_KEY_KEYWORDS: String = "keywords"
        public const val BUNDLE_KEY_LIMIT: String = "limit"
        public const val BUNDLE_KEY_OFFSET: String = "offset"
        public const val BUNDLE_KEY_CONTENT_FILL: String = "contentFill"

        @JvmField
        public val CREATOR: Parcelable.Creator<EngramSearchOptionBundleWrapper> =
            object : Parcelable.Creator<EngramSearchOptionBundleWrapper> {
                override fun createFromParcel(parcel: Parcel): EngramSearchOptionBundleWrapper =
                    EngramSearchOptionBundleWrapper(parcel.readBundle()!!)

                override fun newArray(size: Int): Array<EngramSearchOptionBundleWrapper?> =
                    arrayOfNulls(size)
            }
    }
}
