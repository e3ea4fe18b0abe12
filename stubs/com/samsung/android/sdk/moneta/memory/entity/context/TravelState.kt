package com.samsung.android.sdk.moneta.memory.entity.context

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.Engram

/**
 * Stand-in for the moneta memory SDK's TravelState context (vendor SDK, not served): the engram of
 * the trip (if any), the country code where the user is and whether that is abroad. Parcel order,
 * the one the tree's parcel creator (kind 23) reads: an int flag for the engram (0 = none) then the
 * engram, the country code, isAbroad as an int.
 */
data class TravelState(
    val engram: Engram?,
    val countryCode: String?,
    val isAbroad: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (engram == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            engram.writeToParcel(dest, flags)
        }
        dest.writeString(countryCode)
        dest.writeInt(if (isAbroad) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelState> = object : Parcelable.Creator<TravelState> {
            override fun createFromParcel(source: Parcel): TravelState = TravelState(
                if (source.readInt() == 0) null else Engram.CREATOR.createFromParcel(source),
                source.readString(),
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<TravelState?> = arrayOfNulls(size)
        }
    }
}
