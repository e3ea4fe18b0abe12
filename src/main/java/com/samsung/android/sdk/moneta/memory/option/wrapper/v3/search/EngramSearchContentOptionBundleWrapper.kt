/*
 * Carries the settings of a content search in a Bundle that crosses process boundaries as a
 * Parcelable, and rebuilds an EngramSearchContentOption from it on request. toOption reads the
 * four keys named in the companion. writeToParcel and CREATOR pass only the Bundle, so sender and
 * receiver must agree on those key strings.
 */
package com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.sdk.moneta.memory.entity.content.ContentType
import com.samsung.android.sdk.moneta.memory.option.EngramSearchContentOption
import dialer.contacts.AndroidUtils.Companion.getIntOrNull

@Keep
public class EngramSearchContentOptionBundleWrapper(
    public val properties: Bundle,
) : Parcelable {
    public fun toOption(): EngramSearchContentOption {
        // Bundle.getString with a default returns that default when the key is absent or maps to
        // null, so keywords is never null.
        val keywords = properties.getString(
            BUNDLE_KEY_KEYWORDS,
            ""
        )
        // A missing or wrongly typed value gives a page of 20 results starting at offset 0.
        val limit = properties.getInt(
            BUNDLE_KEY_LIMIT,
            20
        )
        val offset = properties.getInt(
            BUNDLE_KEY_OFFSET,
            0
        )
        // Unknown or missing type values fall back to Other
        val contentType = getIntOrNull(BUNDLE_KEY_CONTENT_TYPE, properties)
            ?.let { ContentType.get(it) }
            ?: ContentType.Other
        // The positional arguments must stay in the order EngramSearchContentOption declares its
        // parameters.
        return EngramSearchContentOption(
            keywords,
            limit,
            offset,
            contentType
        )
    }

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
        public const val BUNDLE_KEY_CONTENT_TYPE: String = "contentType"

        @JvmField
        public val CREATOR: Parcelable.Creator<EngramSearchContentOptionBundleWrapper> =
            object : Parcelable.Creator<EngramSearchContentOptionBundleWrapper> {
                override fun createFromParcel(parcel: Parcel): EngramSearchContentOptionBundleWrapper =
                    EngramSearchContentOptionBundleWrapper(parcel.readBundle()!!)

                override fun newArray(size: Int): Array<EngramSearchContentOptionBundleWrapper?> =
                    arrayOfNulls(size)
            }
    }
}
