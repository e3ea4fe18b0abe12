/*
 * Packs a picture-taking activity into a Parcel and rebuilds it as a TakingPicturesActivity, along
 * with its content wrappers, place wrappers and time span. toActivity turns contents through
 * toContent and places through toContext. writeToParcel emits the id, two size-prefixed lists, the
 * start time and then a flagged end time. The two lists are encoded in different ways, so a reader
 * must know which list it is reading.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.TakingPicturesActivity
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PlaceWrapperV2

import app.parcel2.ParcelCreator

@Keep
class TakingPicturesActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val locationWrappers: List<PlaceWrapperV2>,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : ActivityWrapper() {
    override fun toActivity(): TakingPicturesActivity {
        return TakingPicturesActivity(
            id = id,
            contents = contentWrappers.map { it.toContent() },
            locations = locationWrappers.map { it.toContext() },
            startTimestamp = startTimestamp,
            endTimestamp = endTimestamp
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Each list: size first, then each element
        dest.writeInt(contentWrappers.size)
        for (value in contentWrappers) {
            dest.writeParcelable(value, flags)
        }
        dest.writeInt(locationWrappers.size)
        for (value in locationWrappers) {
            // Each place is written inline through writeToParcel rather than writeParcelable, so
            // no class name comes before it. Every element must be read back as a PlaceWrapperV2.
            value.writeToParcel(dest, flags)
        }
        dest.writeLong(startTimestamp)
        // 0 marks a missing end time; a 1 is followed by the long.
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
        val CREATOR: Parcelable.Creator<TakingPicturesActivityWrapperV2> = ParcelCreator(27) as Parcelable.Creator<TakingPicturesActivityWrapperV2>
    }
}
