/*
 * Wraps a sleeping activity as an id plus a property Bundle, parcels the two fields in a fixed
 * order, and builds a SleepingActivity from them on demand. Both conversion methods go through
 * createActivity, each passing the element class it expects for the contents list. When a Bundle
 * key is absent, a default value is used in its place.
 */
package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.SleepingActivity
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.ContentBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.content.Content
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

import dialer.contacts.AndroidUtils.Companion.getLongOrNull

@Keep
class SleepingActivityBundleWrapper(
    val id: String,
    val properties: Bundle
) : ActivityWrapper() {

    override fun toActivity(): SleepingActivity {
        return createActivity(ContentWrapper::class.java)
    }

    fun toActivityV4(): SleepingActivity {
        return createActivity(ContentBundleWrapper::class.java)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads these values back in this order, so the two writes must stay in step
     * with it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeBundle(properties)
    }

    /**
     * Maps each contents element to a Content. If there is no list, the result is an empty list,
     * and any other element type throws IllegalArgumentException.
     */
    private fun <T : Parcelable> createActivity(cls: Class<T>): SleepingActivity {
        val contentList: List<Content> =
            properties.getParcelableArrayList(BUNDLE_KEY_CONTENTS, cls)?.map { content ->
                when (content) {
                    is ContentBundleWrapper -> content.toContent()
                    is ContentWrapper -> content.toContent()
                    else -> throw IllegalArgumentException("Unsupported content type: ${content.javaClass}")
                }
            } ?: emptyList()

        // When keys are absent, the start time defaults to 0L and the sleep score to -1, while the
        // end time is read through getLongOrNull. For example, a Bundle holding only
        // startTimestamp = 1000 yields a start of 1000 and a score of -1.
        return SleepingActivity(
            id,
            contentList,
            properties.getLong(BUNDLE_KEY_START_TIMESTAMP, 0L),
            getLongOrNull(BUNDLE_KEY_END_TIMESTAMP, properties),
            properties.getInt(BUNDLE_KEY_SLEEP_SCORE, -1)
        )
    }

    companion object {
        const val BUNDLE_KEY_CONTENTS = "contents"
        const val BUNDLE_KEY_START_TIMESTAMP = "startTimestamp"
        const val BUNDLE_KEY_END_TIMESTAMP = "endTimestamp"
        const val BUNDLE_KEY_SLEEP_SCORE = "sleepScore"

        @JvmField
        val CREATOR: Parcelable.Creator<SleepingActivityBundleWrapper> =
            object : Parcelable.Creator<SleepingActivityBundleWrapper> {
                override fun createFromParcel(parcel: Parcel): SleepingActivityBundleWrapper {
                    val id = parcel.readString().orEmpty()
                    // A missing Bundle becomes a new empty Bundle, and the class loader is set
                    // only on a Bundle that was actually read.
                    val properties = parcel.readBundle()?.apply {
                        classLoader = ContentWrapper::class.java.classLoader
                    } ?: Bundle()

                    return SleepingActivityBundleWrapper(
                        id = id,
                        properties = properties
                    )
                }

                override fun newArray(size: Int): Array<SleepingActivityBundleWrapper?> = arrayOfNulls(size)
            }
    }
}
