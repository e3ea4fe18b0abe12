/*
 * Carries a phone-call activity's id, content wrappers, start timestamp and optional end timestamp
 * across a Parcel and back into a SpeakingOnPhoneActivity. toActivity maps every content wrapper
 * with toContent and copies the timestamps unchanged. writeToParcel writes the id, list size,
 * elements, start time and then the flagged end time, in that order.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.SpeakingOnPhoneActivity
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

import app.parcel2.ParcelCreator

@Keep
class SpeakingOnPhoneActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : ActivityWrapper() {
    override fun toActivity(): SpeakingOnPhoneActivity {
        return SpeakingOnPhoneActivity(
            id = id,
            contents = contentWrappers.map { it.toContent() },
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
        dest.writeLong(startTimestamp)
        // The int flag stands in for null: a 0 alone means there is no end, and a 1 is followed by
        // the long. A record with no end time is therefore one long shorter.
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
        val CREATOR: Parcelable.Creator<SpeakingOnPhoneActivityWrapperV2> = ParcelCreator(26) as Parcelable.Creator<SpeakingOnPhoneActivityWrapperV2>
    }
}
