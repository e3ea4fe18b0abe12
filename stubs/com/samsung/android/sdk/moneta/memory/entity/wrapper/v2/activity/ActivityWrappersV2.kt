/*
 * Each class writes its fields through the private helpers below. Its toActivity maps the content
 * wrappers through toContent and, where the entity takes a place, the place wrappers through
 * toContext. Fields that a wrapper parcels but its entity constructor does not take are dropped by
 * toActivity.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity

import android.os.Parcel
import com.samsung.android.sdk.moneta.memory.entity.activity.Activity
import com.samsung.android.sdk.moneta.memory.entity.activity.EatingActivity
import com.samsung.android.sdk.moneta.memory.entity.activity.ExercisingActivity
import com.samsung.android.sdk.moneta.memory.entity.activity.ListeningToMusicActivity
import com.samsung.android.sdk.moneta.memory.entity.activity.MovingActivity
import com.samsung.android.sdk.moneta.memory.entity.activity.PayingActivity
import com.samsung.android.sdk.moneta.memory.entity.activity.StayingActivity
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.MediaSessionWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PlaceWrapperV2

/*
 * Stand-ins for the moneta memory SDK's v2 eating, listening-to-music, paying, exercising,
 * moving and staying activity wrappers (vendor SDK, not served), beside the tree's other v2 activity wrappers: the id, the
 * contents (a count, then each as a parcelable), then their own fields, written in the order the
 * tree's parcel creator reads them (a nullable value behind an int flag, 0 for null, a place
 * inline); toActivity rebuilds the entity.
 */

private fun Parcel.writeContents(contents: List<ContentWrapper>, flags: Int) {
    writeInt(contents.size)
    for (value in contents) {
        writeParcelable(value, flags)
    }
}

private fun Parcel.writeOptionalPlace(place: PlaceWrapperV2?, flags: Int) {
    if (place == null) {
        writeInt(0)
    } else {
        writeInt(1)
        place.writeToParcel(this, flags)
    }
}

private fun Parcel.writeOptionalLong(value: Long?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeLong(value)
    }
}

class EatingActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val foodItems: List<String>?,
    val placeWrapper: PlaceWrapperV2?,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : ActivityWrapper() {
    /**
     * The food items and the place are parcelled but are not passed to EatingActivity.
     */
    override fun toActivity(): Activity =
        EatingActivity(id, contentWrappers.map { it.toContent() }, startTimestamp, endTimestamp)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeContents(contentWrappers, flags)
        dest.writeStringList(foodItems)
        dest.writeOptionalPlace(placeWrapper, flags)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}

class ListeningToMusicActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val mediaSessionWrapper: MediaSessionWrapperV2,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : ActivityWrapper() {
    /** The session played is listed after the activity's own contents. */
    override fun toActivity(): Activity = ListeningToMusicActivity(
        id, contentWrappers.map { it.toContent() } + mediaSessionWrapper.toContent(), startTimestamp, endTimestamp
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeContents(contentWrappers, flags)
        mediaSessionWrapper.writeToParcel(dest, flags)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}

class PayingActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val timestamp: Long,
    val placeWrapper: PlaceWrapperV2?,
    val paymentType: String?,
    val merchantDisplayName: String?,
    val amount: Double?
) : ActivityWrapper() {
    override fun toActivity(): Activity = PayingActivity(
        id, contentWrappers.map { it.toContent() }, timestamp, placeWrapper?.toContext(), paymentType,
        merchantDisplayName, amount
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeContents(contentWrappers, flags)
        dest.writeLong(timestamp)
        dest.writeOptionalPlace(placeWrapper, flags)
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

class ExercisingActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val exerciseType: String?,
    val placeWrapper: PlaceWrapperV2?,
    val distance: Float?,
    val calories: Float?,
    val maxSpeed: Float?,
    val averageSpeed: Float?,
    val startTimestamp: Long,
    val endTimestamp: Long?,
    val source: String?
) : ActivityWrapper() {
    override fun toActivity(): Activity = ExercisingActivity(
        id, contentWrappers.map { it.toContent() }, exerciseType, placeWrapper?.toContext(), distance, calories,
        maxSpeed, averageSpeed, startTimestamp, endTimestamp, source
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeContents(contentWrappers, flags)
        dest.writeString(exerciseType)
        dest.writeOptionalPlace(placeWrapper, flags)
        // The four optional floats are written in this order, each behind its own int flag. For
        // example, distance 3.5 with the other three null writes 1, 3.5, 0, 0, 0.
        for (value in listOf(distance, calories, maxSpeed, averageSpeed)) {
            if (value == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeFloat(value)
            }
        }
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
        dest.writeString(source)
    }
}

class MovingActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val fromWrapper: PlaceWrapperV2,
    val toWrapper: PlaceWrapperV2?,
    val distance: Float,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : ActivityWrapper() {
    override fun toActivity(): Activity = MovingActivity(
        id, contentWrappers.map { it.toContent() }, fromWrapper.toContext(), toWrapper?.toContext(), distance,
        startTimestamp, endTimestamp
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeContents(contentWrappers, flags)
        fromWrapper.writeToParcel(dest, flags)
        dest.writeOptionalPlace(toWrapper, flags)
        dest.writeFloat(distance)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}

class StayingActivityWrapperV2(
    val id: String,
    val contentWrappers: List<ContentWrapper>,
    val locationWrapper: PlaceWrapperV2,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : ActivityWrapper() {
    /** The place stayed at is not part of the staying entity; its contents and times are. */
    override fun toActivity(): Activity =
        StayingActivity(id, contentWrappers.map { it.toContent() }, startTimestamp, endTimestamp)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeContents(contentWrappers, flags)
        locationWrapper.writeToParcel(dest, flags)
        dest.writeLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
    }
}
