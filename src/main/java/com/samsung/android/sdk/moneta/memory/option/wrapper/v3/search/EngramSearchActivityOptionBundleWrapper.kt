/*
 * Turns a Bundle of activity-search settings into an EngramSearchActivityOption, and carries that
 * Bundle across process boundaries as a Parcelable. The Bundle is the only state. writeToParcel
 * writes it and CREATOR reads it back. toOption reads each key named in the companion and
 * substitutes a default for most of those that are missing.
 */
package com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.sdk.moneta.memory.entity.activity.ActivityType
import com.samsung.android.sdk.moneta.memory.option.EngramSearchActivityOption
import dialer.contacts.AndroidUtils.Companion.getIntOrNull
import dialer.contacts.AndroidUtils.Companion.getLongOrNull

@Keep
public class EngramSearchActivityOptionBundleWrapper(
    public val properties: Bundle,
) : Parcelable {
    public fun toOption(): EngramSearchActivityOption {
        val keywords = properties.getString(
            BUNDLE_KEY_KEYWORDS,
            ""
        )
        // Absent keys, or keys holding another type, give 20 for limit and 0 for offset. So a
        // Bundle holding only keywords "cafe" becomes keywords cafe, limit 20, offset 0, type
        // Other and contentFill false.
        val limit = properties.getInt(
            BUNDLE_KEY_LIMIT,
            20
        )
        val offset = properties.getInt(
            BUNDLE_KEY_OFFSET,
            0
        )
        // Unknown or missing type values fall back to Other
        val activityType = getIntOrNull(BUNDLE_KEY_ACTIVITY_TYPE, properties)
            ?.let { ActivityType.get(it) }
            ?: ActivityType.Other

        val contentFill = properties.getBoolean(
            BUNDLE_KEY_CONTENT_FILL,
            false
        )
        // No default is supplied for the time bounds here. Whatever getLongOrNull yields for each
        // key is passed on unchanged.
        val startTimestamp = getLongOrNull(BUNDLE_KEY_START_TIMESTAMP, properties)
        val endTimestamp = getLongOrNull(BUNDLE_KEY_END_TIMESTAMP, properties)
        // The arguments are positional, so their order must match the constructor parameters of
        // EngramSearchActivityOption.
        return EngramSearchActivityOption(
            keywords,
            limit,
            offset,
            activityType,
            contentFill,
            startTimestamp,
            endTimestamp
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
        public const val BUNDLE_KEY_ACTIVITY_TYPE: String = "activityType"
        public const val BUNDLE_KEY_CONTENT_FILL: String = "contentFill"
        public const val BUNDLE_KEY_START_TIMESTAMP: String = "startTimestamp"
        public const val BUNDLE_KEY_END_TIMESTAMP: String = "endTimestamp"

        @JvmField
        public val CREATOR: Parcelable.Creator<EngramSearchActivityOptionBundleWrapper> =
            object : Parcelable.Creator<EngramSearchActivityOptionBundleWrapper> {
                // The !! makes a parcel holding a null Bundle throw NullPointerException instead
                // of building a wrapper.
                override fun createFromParcel(parcel: Parcel): EngramSearchActivityOptionBundleWrapper =
                    EngramSearchActivityOptionBundleWrapper(parcel.readBundle()!!)

                override fun newArray(size: Int): Array<EngramSearchActivityOptionBundleWrapper?> =
                    arrayOfNulls(size)
            }
    }
}
