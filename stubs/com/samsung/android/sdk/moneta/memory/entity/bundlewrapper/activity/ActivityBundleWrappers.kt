package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.activity.Activity
import com.samsung.android.sdk.moneta.memory.entity.activity.EatingActivity
import com.samsung.android.sdk.moneta.memory.entity.activity.ListeningToMusicActivity
import com.samsung.android.sdk.moneta.memory.entity.activity.StayingActivity
import com.samsung.android.sdk.moneta.memory.entity.activity.UnknownActivity
import com.samsung.android.sdk.moneta.memory.entity.content.Content
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

/*
 * Stand-ins for the moneta memory SDK's bundle-backed activity wrappers (vendor SDK, not served)
 * that the tree's parcel creator builds and the sources lack: an id and a properties bundle,
 * written to a parcel in that order (as SleepingActivityBundleWrapper does), rebuilt into their
 * entity from the bundle's contents and timestamps.
 */

private const val KEY_CONTENTS = "contents"
private const val KEY_START_TIMESTAMP = "startTimestamp"
private const val KEY_END_TIMESTAMP = "endTimestamp"

/** The contents listed in the bundle, each rebuilt into its entity. */
private fun Bundle.contents(): List<Content> {
    classLoader = ContentWrapper::class.java.classLoader
    @Suppress("DEPRECATION")
    return getParcelableArrayList<ContentWrapper>(KEY_CONTENTS)?.map { it.toContent() } ?: emptyList()
}

private fun Bundle.endTimestamp(): Long? = if (containsKey(KEY_END_TIMESTAMP)) getLong(KEY_END_TIMESTAMP) else null

/** The parcel form shared by the wrappers: the id, then the properties bundle. */
abstract class BundleActivityWrapper(val id: String, val properties: Bundle) : ActivityWrapper() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeBundle(properties)
    }
}

class EatingActivityBundleWrapper(id: String, properties: Bundle) : BundleActivityWrapper(id, properties) {
    override fun toActivity(): Activity = EatingActivity(
        id, properties.contents(), properties.getLong(KEY_START_TIMESTAMP, 0L), properties.endTimestamp()
    )
}

class ListeningToMusicActivityBundleWrapper(id: String, properties: Bundle) : BundleActivityWrapper(id, properties) {
    override fun toActivity(): Activity = ListeningToMusicActivity(
        id, properties.contents(), properties.getLong(KEY_START_TIMESTAMP, 0L), properties.endTimestamp()
    )
}

class StayingActivityBundleWrapper(id: String, properties: Bundle) : BundleActivityWrapper(id, properties) {
    override fun toActivity(): Activity = StayingActivity(
        id, properties.contents(), properties.getLong(KEY_START_TIMESTAMP, 0L), properties.endTimestamp()
    )
}

class UnknownActivityBundleWrapper(id: String, properties: Bundle) : BundleActivityWrapper(id, properties) {
    override fun toActivity(): Activity = UnknownActivity(id, properties.contents())
}
