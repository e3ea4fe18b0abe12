/*
 * Wraps the settings of a graph search in a Bundle for passing between processes, and builds an
 * EngramSearchGraphOption from its two string keys.
 */
package com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.sdk.moneta.memory.option.EngramSearchGraphOption

@Keep
public class EngramSearchGraphOptionBundleWrapper(
    public val properties: Bundle,
) : Parcelable {
    public fun toOption(): EngramSearchGraphOption {
        val keywords = properties.getString(
            BUNDLE_KEY_KEYWORDS,
            ""
        )
        // Both strings fall back to their default when the key is absent or null, so the option
        // never receives null for keywords or destIri.
        val destIri = properties.getString(
            BUNDLE_KEY_DEST_IRI,
            ""
        )
        return EngramSearchGraphOption(
            keywords,
            destIri
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Bundle is written whole, so any extra keys in it travel too, even though toOption
     * ignores them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }

    public companion object {
        public const val BUNDLE_KEY_KEYWORDS: String = "keywords"
        public const val BUNDLE_KEY_DEST_IRI: String = "destIri"

        @JvmField
        public val CREATOR: Parcelable.Creator<EngramSearchGraphOptionBundleWrapper> =
            object : Parcelable.Creator<EngramSearchGraphOptionBundleWrapper> {
                override fun createFromParcel(parcel: Parcel): EngramSearchGraphOptionBundleWrapper =
                    EngramSearchGraphOptionBundleWrapper(parcel.readBundle()!!)

                override fun newArray(size: Int): Array<EngramSearchGraphOptionBundleWrapper?> =
                    arrayOfNulls(size)
            }
    }
}
