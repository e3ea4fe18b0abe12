/*
 * Carries a scheduled-travel activity as an id plus a Bundle of properties, so that it can be sent
 * across processes as a Parcelable and later turned into a ScheduledTravel. writeToParcel and
 * CREATOR move the two fields in a fixed order. Both conversion methods share one private builder,
 * which differs between them only in the class it asks the Bundle to return for the contents list.
 */
package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.ScheduledTravel
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.ContentBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.content.Content
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

import dialer.contacts.AndroidUtils.Companion.getLongOrNull

/**
 * The androidx Keep annotation stops code shrinking from stripping or renaming this class.
 */
@Keep
class ScheduledTravelBundleWrapper(
    val id: String,
    val properties: Bundle
) : ActivityWrapper() {

    override fun toActivity(): ScheduledTravel {
        return createActivity(ContentWrapper::class.java)
    }

    fun toActivityV4(): ScheduledTravel {
        return createActivity(ContentBundleWrapper::class.java)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeBundle(properties)
    }

    /**
     * Builds the ScheduledTravel from the Bundle. It reads the contents list with the given
     * element class and turns each entry into a Content. A missing list becomes empty, and an
     * entry of neither wrapper type throws IllegalArgumentException.
     */
    private fun <T : Parcelable> createActivity(cls: Class<T>): ScheduledTravel {
        val contentList: List<Content> =
            properties.getParcelableArrayList(BUNDLE_KEY_CONTENTS, cls)?.map { content ->
                when (content) {
                    is ContentBundleWrapper -> content.toContent()
                    is ContentWrapper -> content.toContent()
                    else -> throw IllegalArgumentException("Unsupported content type: ${content.javaClass}")
                }
            } ?: emptyList()

        // Both timestamps are read through getLongOrNull instead of Bundle.getLong with a default.
        return ScheduledTravel(
            id,
            contentList,
            getLongOrNull(BUNDLE_KEY_START_TIMESTAMP, properties),
            getLongOrNull(BUNDLE_KEY_END_TIMESTAMP, properties)
        )
    }

    companion object {
        const val BUNDLE_KEY_CONTENTS = "contents"
        const val BUNDLE_KEY_START_TIMESTAMP = "startTimestamp"
        const val BUNDLE_KEY_END_TIMESTAMP = "endTimestamp"

        @JvmField
        val CREATOR: Parcelable.Creator<ScheduledTravelBundleWrapper> =
            object : Parcelable.Creator<ScheduledTravelBundleWrapper> {
                override fun createFromParcel(parcel: Parcel): ScheduledTravelBundleWrapper {
                    // Reads in the same order that writeToParcel writes, id first and then the
                    // Bundle; a null id becomes the empty string.
                    val id = parcel.readString().orEmpty()
                    val properties = parcel.readBundle()?.apply {
                        classLoader = ContentWrapper::class.java.classLoader
                    }
                    return ScheduledTravelBundleWrapper(
                        id = id,
                        properties = properties ?: Bundle()
                    )
                }

                override fun newArray(size: Int): Array<ScheduledTravelBundleWrapper?> = arrayOfNulls(size)
            }
    }
}
