/*
 * Parcels a sleeping activity's id, contents, start time, optional end time and sleep score, and
 * rebuilds a SleepingActivity from them. writeToParcel writes the fields strictly in declaration
 * order and encodes the nullable end time with a presence flag. A reader must consume the fields
 * in the same order.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.SleepingActivity
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

import app.parcel2.ParcelCreator2

@Keep
class SleepingActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val startTimestamp: Long,
    val endTimestamp: Long?,
    val sleepScore: Int
) : ActivityWrapper() {
    override fun toActivity(): SleepingActivity {
        return SleepingActivity(
            id = id,
            contents = contentWrappers.map { it.toContent() },
            startTimestamp = startTimestamp,
            endTimestamp = endTimestamp,
            sleepScore = sleepScore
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
        // Parcel has no nullable long, so an int of 0 or 1 marks whether a value is present: a
        // null end writes just 0, while an end of 5000 writes 1 and then 5000.
        if (endTimestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(endTimestamp)
        }
        // Written last, after the end-time block, whose length varies with the flag.
        dest.writeInt(sleepScore)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SleepingActivityWrapperV2> = ParcelCreator2(25) as Parcelable.Creator<SleepingActivityWrapperV2>
    }
}
