/*
 * Carries a scheduled event's id and content wrappers through a Parcel and rebuilds them as a
 * ScheduledEvent. toActivity converts each wrapper with toContent. writeToParcel flattens the id,
 * then the list size, then every element, and any reader of the parcel must follow that same
 * order.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.ScheduledEvent
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

import app.parcel2.ParcelCreator2

@Keep
class ScheduledEventWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>
) : ActivityWrapper() {
    override fun toActivity(): ScheduledEvent {
        return ScheduledEvent(
            id = id,
            contents = contentWrappers.map { it.toContent() }
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // List size first, then each element
        dest.writeInt(contentWrappers.size)
        for (value in contentWrappers) {
            // writeParcelable stores each element's class name before its data, so different
            // ContentWrapper subtypes can still be told apart.
            dest.writeParcelable(value, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduledEventWrapperV2> = ParcelCreator2(24) as Parcelable.Creator<ScheduledEventWrapperV2>
    }
}
