/*
 * Each class only writes itself to a Parcel through writeToParcel, using the private helpers below
 * for the entry list and for optional places, floats and longs. None of these classes has a
 * CREATOR or converts back to an entity.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.content.MediaSession
import com.samsung.android.sdk.moneta.memory.entity.context.Place

/*
 * Stand-ins for the moneta memory SDK's v1 activity wrappers (vendor SDK, not served):
 * exercising, moving, a scheduled event, sleeping, staying, watching video, eating, listening to
 * music, paying, scheduled travel, speaking on the phone and taking pictures. Each holds its
 * id and the wrapped contents involved (a count, then each as a parcelable), then its own
 * fields, written to a parcel in the order the tree's parcel creator reads them (a nullable
 * value behind an int flag, 0 for null; a place or media session inline).
 */

private fun Parcel.writeEntries(entries: List<Parcelable>, flags: Int) {
    writeInt(entries.size)
    for (value in entries) {
        writeParcelable(value, flags)
    }
}

/**
 * A null writes only the int 0, while 5L writes the int 1 followed by 5. A reader has to check the
 * flag before it reads a value.
 */
private fun Parcel.writeOptionalLong(value: Long?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeLong(value)
    }
}

private fun Parcel.writeOptionalFloat(value: Float?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeFloat(value)
    }
}

private fun Parcel.writeOptionalPlace(value: Place?, flags: Int) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        value.writeToParcel(this, flags)
    }
}

class ExercisingActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val exerciseType: String?,
    val place: Place?,
    val distance: Float?,
    val calories: Float?,
    val maxSpeed: Float?,
    val averageSpeed: Float?,
    val startTimestamp: Long,
    val endTimestamp: Long?,
    val source: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        dest.writeString(exerciseType)
        dest.writeOptionalPlace(place, flags)
        dest.writeOptionalFloat(distance)
        dest.writeOptionalFloat(calories)
        dest.writeOptionalFloat(maxSpeed)
        dest.writeOptionalFloat(averageSpeed)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
        dest.writeString(source)
    }
}

class MovingActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val from: Place,
    val to: Place?,
    val distance: Float,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        // The origin place cannot be null, so it is written inline with no flag, unlike the
        // destination on the next line.
        from.writeToParcel(dest, flags)
        dest.writeOptionalPlace(to, flags)
        dest.writeFloat(distance)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}

class ScheduledEventWrapperV1(
    val id: String?,
    val entries: List<Parcelable>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
    }
}

class SleepingActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val startTimestamp: Long,
    val endTimestamp: Long?,
    val sleepScore: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
        dest.writeInt(sleepScore)
    }
}

class StayingActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val location: Place,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        location.writeToParcel(dest, flags)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}

class WatchingVideoActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val mediaSession: MediaSession,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        mediaSession.writeToParcel(dest, flags)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}

class EatingActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val foodItems: List<String>?,
    val place: Place?,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        dest.writeStringList(foodItems)
        dest.writeOptionalPlace(place, flags)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}

class ListeningToMusicActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val mediaSession: MediaSession,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        mediaSession.writeToParcel(dest, flags)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}

class PayingActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val timestamp: Long,
    val location: Place?,
    val paymentType: String?,
    val merchantDisplayName: String?,
    val amount: Double?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        dest.writeLong(timestamp)
        dest.writeOptionalPlace(location, flags)
        dest.writeString(paymentType)
        dest.writeString(merchantDisplayName)
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(amount)
        }
    }
}

class ScheduledTravelWrapperV1(
    val id: String?,
    val entries: List<Parcelable>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
    }
}

class SpeakingOnPhoneActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}

class TakingPicturesActivityWrapperV1(
    val id: String?,
    val entries: List<Parcelable>,
    val locations: List<Place>,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeEntries(entries, flags)
        // The pictures' places are written as a count followed by each place inline, not as
        // parcelables.
        dest.writeInt(locations.size)
        for (location in locations) {
            location.writeToParcel(dest, flags)
        }
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}
