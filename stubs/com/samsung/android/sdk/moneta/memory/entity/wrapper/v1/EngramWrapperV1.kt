package com.samsung.android.sdk.moneta.memory.entity.wrapper.v1

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.wrapper.EngramWrapper

/**
 * Stand-in for the moneta memory SDK's EngramWrapperV1 (vendor SDK, not served): a v1 engram,
 * its id, the wrapped entries it is made of, its date, its version and its tags, written to a
 * parcel in that order (the entries as a count, then each as a parcelable), the order the tree's
 * parcel creator reads.
 */
class EngramWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val date: Long,
    val version: Long,
    val tags: List<String>?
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
    }
}
