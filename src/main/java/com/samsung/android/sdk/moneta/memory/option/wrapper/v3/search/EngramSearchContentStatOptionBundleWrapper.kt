/*
 * Holds the settings of a content-statistics search in a Bundle, sends that Bundle between
 * processes as a Parcelable, and turns it into an EngramSearchContentStatOption. Only keywords and
 * a content type are read. Unlike the paged wrappers, there is no limit or offset.
 */
package com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.sdk.moneta.memory.entity.content.ContentType
import com.samsung.android.sdk.moneta.memory.option.EngramSearchContentStatOption
import dialer.contacts.AndroidUtils.Companion.getIntOrNull

@Keep
public class EngramSearchContentStatOptionBundleWrapper(
    public val properties: Bundle,
) : Parcelable {
    public fun toOption(): EngramSearchContentStatOption {
        val keywords = properties.getString(
            BUNDLE_KEY_KEYWORDS,
            ""
        )
        // Unknown or missing type values fall back to Other
        val contentType = getIntOrNull(BUNDLE_KEY_CONTENT_TYPE, properties)
            ?.let { ContentType.get(it) }
            ?: ContentType.Other
        return EngramSearchContentStatOption(
            keywords,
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
        public const val BUNDLE_KEY_CONTENT_TYPE: String = "contentType"

        @JvmField
        public val CREATOR: Parcelable.Creator<EngramSearchContentStatOptionBundleWrapper> =
            object : Parcelable.Creator<EngramSearchContentStatOptionBundleWrapper> {
                // Reads back exactly the single Bundle that writeToParcel wrote. A null Bundle in
                // the parcel throws at the !!.
                override fun createFromParcel(parcel: Parcel): EngramSearchContentStatOptionBundleWrapper =
                    EngramSearchContentStatOptionBundleWrapper(parcel.readBundle()!!)

                override fun newArray(size: Int): Array<EngramSearchContentStatOptionBundleWrapper?> =
                    arrayOfNulls(size)
            }
    }
}
