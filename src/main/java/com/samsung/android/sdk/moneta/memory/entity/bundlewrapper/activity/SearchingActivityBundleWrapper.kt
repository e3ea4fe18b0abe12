/*
 * Wraps a searching activity as an id plus a property Bundle that can be parcelled and turned into
 * a SearchingActivity. The parcel format is the id string followed by the Bundle, written by
 * writeToParcel and read back by CREATOR. toActivity and toActivityV4 share one builder and differ
 * only in the class used to read the contents list. Both read the mobile application entry the
 * same way.
 */
package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.SearchingActivity
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.ContentBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.MobileApplicationBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.content.Content
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

@Keep
class SearchingActivityBundleWrapper(
    val id: String,
    val properties: Bundle
) : ActivityWrapper() {

    override fun toActivity(): SearchingActivity {
        return createActivity(ContentWrapper::class.java)
    }

    /**
     * Reads contents as ContentBundleWrapper elements, where toActivity asks for ContentWrapper.
     */
    fun toActivityV4(): SearchingActivity {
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
     * An absent contents list yields an empty list, and an element that is neither wrapper type
     * throws IllegalArgumentException.
     */
    private fun <T : Parcelable> createActivity(cls: Class<T>): SearchingActivity {
        val contentList: List<Content> =
            properties.getParcelableArrayList(BUNDLE_KEY_CONTENTS, cls)?.map { content ->
                when (content) {
                    is ContentBundleWrapper -> content.toContent()
                    is ContentWrapper -> content.toContent()
                    else -> throw IllegalArgumentException("Unsupported content type: ${content.javaClass}")
                }
            } ?: emptyList()

        // A missing timestamp becomes 0L. A missing mobileApplication entry becomes null because
        // of the safe call before toContent.
        return SearchingActivity(
            id,
            contentList,
            properties.getLong(BUNDLE_KEY_TIMESTAMP, 0L),
            properties.getParcelable(
                BUNDLE_KEY_MOBILE_APPLICATION,
                MobileApplicationBundleWrapper::class.java
            )?.toContent()
        )
    }

    companion object {
        const val BUNDLE_KEY_CONTENTS = "contents"
        const val BUNDLE_KEY_TIMESTAMP = "timestamp"
        const val BUNDLE_KEY_MOBILE_APPLICATION = "mobileApplication"

        @JvmField
        val CREATOR: Parcelable.Creator<SearchingActivityBundleWrapper> =
            object : Parcelable.Creator<SearchingActivityBundleWrapper> {
                override fun createFromParcel(parcel: Parcel): SearchingActivityBundleWrapper {
                    val id = parcel.readString().orEmpty()
                    // The class loader is set so that the Bundle can unmarshal the content
                    // wrappers it holds.
                    val properties =
                        parcel.readBundle()?.also { it.classLoader = ContentWrapper::class.java.classLoader }

                    // If no Bundle was read, the shared Bundle.EMPTY is used here, where the other
                    // two wrappers create a new Bundle.
                    return SearchingActivityBundleWrapper(
                        id = id,
                        properties = properties ?: Bundle.EMPTY
                    )
                }

                override fun newArray(size: Int): Array<SearchingActivityBundleWrapper?> = arrayOfNulls(size)
            }
    }
}
