package com.samsung.android.sdk.moneta.memory.option.wrapper.v1.query

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.activity.ActivityType

/*
 * Stand-ins for the moneta memory SDK's v1 query option wrappers (vendor SDK, not served): the
 * v1 parcel form of the query options, where query types and activity-type lists are raw ints.
 * Each is written in the order the tree's parcel creator (app.parcel3.ParcelCreatorDispatcher
 * kinds 26 to 28 and its else kind) reads it; nullable numbers as an int marker (0 = null) then
 * the value. Field names are this stand-in's own.
 */

private fun Parcel.writeNullableLong(value: Long?) {
    if (value == null) writeInt(0) else { writeInt(1); writeLong(value) }
}

private fun Parcel.writeNullableDouble(value: Double?) {
    if (value == null) writeInt(0) else { writeInt(1); writeDouble(value) }
}

private fun Parcel.writeNullableInts(values: List<Int>?) {
    if (values == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(values.size)
        for (value in values) writeInt(value)
    }
}

/** ActivityQueryOption in v1 form: the query type is a raw int. */
class ActivityQueryOptionWrapperV1(
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val activityType: ActivityType?,
    val queryType: Int,
    val contentFill: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeNullableLong(startTimestamp)
        dest.writeNullableLong(endTimestamp)
        dest.writeString(keywords)
        dest.writeInt(limit)
        dest.writeInt(offset)
        if (activityType == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(activityType.name) }
        dest.writeInt(queryType)
        dest.writeInt(if (contentFill) 1 else 0)
    }
}

/** EngramQueryOption in v1 form: the query type and activity-type lists are raw ints; no version. */
class EngramQueryOptionWrapperV1(
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val keywords: String?,
    val queryType: Int,
    val tags: List<String>?,
    val excludedTags: List<String>?,
    val activityTypes: List<Int>?,
    val excludedActivityTypes: List<Int>?,
    val limit: Int,
    val offset: Int,
    val placeName: String?,
    val latitude: Double?,
    val longitude: Double?,
    val radius: Double?,
    val contentFill: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeNullableLong(startTimestamp)
        dest.writeNullableLong(endTimestamp)
        dest.writeString(keywords)
        dest.writeInt(queryType)
        dest.writeStringList(tags)
        dest.writeStringList(excludedTags)
        dest.writeNullableInts(activityTypes)
        dest.writeNullableInts(excludedActivityTypes)
        dest.writeInt(limit)
        dest.writeInt(offset)
        dest.writeString(placeName)
        dest.writeNullableDouble(latitude)
        dest.writeNullableDouble(longitude)
        dest.writeNullableDouble(radius)
        dest.writeInt(if (contentFill) 1 else 0)
    }
}

/** Scheduled-travel activities in a time range: query type, keywords, a page and two flags. */
class ScheduledTravelActivityQueryOptionWrapperV1(
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val queryType: Int,
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val contentFill: Boolean,
    val isAbroad: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeNullableLong(startTimestamp)
        dest.writeNullableLong(endTimestamp)
        dest.writeInt(queryType)
        dest.writeString(keywords)
        dest.writeInt(limit)
        dest.writeInt(offset)
        dest.writeInt(if (contentFill) 1 else 0)
        dest.writeInt(if (isAbroad) 1 else 0)
    }
}

/** The travel-state query: whether the user is abroad. */
class TravelStateQueryOptionWrapperV1(val isAbroad: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isAbroad) 1 else 0)
    }
}
