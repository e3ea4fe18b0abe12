package com.samsung.android.sdk.moneta.memory.entity

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.activity.Activity
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper

/**
 * Stand-in for the moneta memory SDK's Engram entity (vendor SDK, not served): one remembered
 * episode, its id, the activities it is made of (kept as their parcelable wrappers, rebuilt by
 * [activities]), its date, its version and its tags - the fields its wrappers (EngramWrapperV1/V2,
 * EngramBundleWrapper) carry. TravelState holds one, and the tree's parcel creator reads it through
 * [CREATOR]. Parcel order: id, the wrapper count then each wrapper as a parcelable, date, version,
 * tags.
 */
data class Engram(
    val id: String,
    val activityWrappers: List<ActivityWrapper>,
    val date: Long,
    val version: Long,
    val tags: List<String>
) : Parcelable {

    /** The activities of this engram, rebuilt from their wrappers. */
    val activities: List<Activity>
        get() = activityWrappers.map { it.toActivity() }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(activityWrappers.size)
        for (wrapper in activityWrappers) {
            dest.writeParcelable(wrapper, flags)
        }
        dest.writeLong(date)
        dest.writeLong(version)
        dest.writeStringList(tags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Engram> = object : Parcelable.Creator<Engram> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): Engram {
                val id = source.readString().orEmpty()
                val count = source.readInt()
                val wrappers = ArrayList<ActivityWrapper>(count)
                repeat(count) {
                    val wrapper = source.readParcelable<ActivityWrapper>(ActivityWrapper::class.java.classLoader)
                    if (wrapper != null) {
                        wrappers.add(wrapper)
                    }
                }
                val date = source.readLong()
                val version = source.readLong()
                val tags = source.createStringArrayList() ?: arrayListOf()
                return Engram(id, wrappers, date, version, tags)
            }

            override fun newArray(size: Int): Array<Engram?> = arrayOfNulls(size)
        }
    }
}
