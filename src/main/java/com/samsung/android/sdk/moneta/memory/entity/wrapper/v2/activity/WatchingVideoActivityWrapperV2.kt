/*
 * Parcels a video-watching activity and rebuilds a WatchingVideoActivity from it: its id, content
 * wrappers, one media-session wrapper, a start time and an optional end time. The iconic wrapper
 * becomes the activity's iconic content through toContent, next to the mapped contents list. The
 * field order in writeToParcel fixes the parcel layout.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.WatchingVideoActivity
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.MediaSessionWrapperV2

import app.parcel2.ParcelCreator2

@Keep
class WatchingVideoActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val iconicWrapper: MediaSessionWrapperV2,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : ActivityWrapper() {
    override fun toActivity(): WatchingVideoActivity {
        return WatchingVideoActivity(
            id = id,
            contents = contentWrappers.map { it.toContent() },
            iconic = iconicWrapper.toContent(),
            startTimestamp = startTimestamp,
            endTimestamp = endTimestamp
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // List size first, then each element
        dest.writeInt(contentWrappers.size)
        for (value in contentWrappers) {
            dest.writeParcelable(value, flags)
        }
        // The single media session is written inline with no size prefix or class name, between
        // the content list and the start time. It is always written, because the field cannot be
        // null.
        iconicWrapper.writeToParcel(dest, flags)
        dest.writeLong(startTimestamp)
        // Null writes only 0; otherwise a 1 and then the long follow.
        if (endTimestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(endTimestamp)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WatchingVideoActivityWrapperV2> = ParcelCreator2(27) as Parcelable.Creator<WatchingVideoActivityWrapperV2>
    }
}
