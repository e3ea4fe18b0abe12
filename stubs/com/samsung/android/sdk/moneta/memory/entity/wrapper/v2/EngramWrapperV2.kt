package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.wrapper.EngramWrapper

/**
 * Stand-in for the moneta memory SDK's EngramWrapperV2 (vendor SDK, not served): a v2 engram,
 * its id, the wrapped entries it is made of, its date, its version, its tags and a flag, written
 * to a parcel in that order (the entries as a count, then each as a parcelable; the flag as an
 * int), the order the tree's parcel creator reads.
 */
class EngramWrapperV2(
    val id: String?,
    val entries: List<Parcelable>,
    val date: Long,
    val version: Long,
    val tags: List<String>?,
    val flag: Boolean
) : EngramWrapper() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(entries.size)
        for (value in entries) {
            dest.writeParcelable(value, flags)
        }
        dest.writeLong(date)
        dest.writeLong(version)
        dest.writeStringList(tags)
        dest.writeInt(if (flag) 1 else 0)
    }
}
