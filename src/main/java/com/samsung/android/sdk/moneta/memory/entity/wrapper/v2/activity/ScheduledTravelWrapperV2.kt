/*
 * Moves a scheduled travel's id and content wrappers through a Parcel and turns them back into a
 * ScheduledTravel. The write order is id, list size, then each element, and reading must follow
 * exactly that order.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.ScheduledTravel
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

import app.parcel2.ParcelCreator

@Keep
class ScheduledTravelWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>
) : ActivityWrapper() {
    /**
     * Each wrapper is converted in list order, so an empty contentWrappers gives a travel with no
     * contents.
     */
    override fun toActivity(): ScheduledTravel {
        return ScheduledTravel(
            id = id,
            contents = contentWrappers.map { it.toContent() }
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // List size first, then each element
        dest.writeInt(contentWrappers.size)
        for (value in contentWrappers) {
            dest.writeParcelable(value, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduledTravelWrapperV2> = ParcelCreator(25) as Parcelable.Creator<ScheduledTravelWrapperV2>
    }
}
