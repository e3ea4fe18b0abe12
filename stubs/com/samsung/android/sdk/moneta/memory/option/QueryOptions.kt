package com.samsung.android.sdk.moneta.memory.option

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.activity.ActivityType

/*
 * Stand-ins for the moneta memory SDK's query options (vendor SDK, not served). Each is written to
 * a parcel in the order the tree's parcel creator (app.parcel3.ParcelCreatorDispatcher kinds
 * 10, 11, 13, 15 and 17) reads it back: nullable numbers as an int marker (0 = null) then the
 * value, enums by name, enum lists as a marker, a count and the names. Field names are this
 * stand-in's own, taken from the order and types the reader uses. The enum constants of the query
 * types are not known from the tree; only UNKNOWN is given, like the other moneta enum stand-ins.
 */

/** What an activity query asks for. */
enum class ActivityQueryType { UNKNOWN }

/** What an engram query asks for. */
enum class EngramQueryType { UNKNOWN }

internal fun Parcel.writeNullableLong(value: Long?) {
    if (value == null) writeInt(0) else { writeInt(1); writeLong(value) }
}

internal fun Parcel.writeNullableInt(value: Int?) {
    if (value == null) writeInt(0) else { writeInt(1); writeInt(value) }
}

internal fun Parcel.writeNullableDouble(value: Double?) {
    if (value == null) writeInt(0) else { writeInt(1); writeDouble(value) }
}

internal fun Parcel.writeNullableNames(values: List<Enum<*>>?) {
    if (values == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(values.size)
        for (value in values) writeString(value.name)
    }
}

/** Activities in a time range, filtered by keywords and one activity type, a page at a time. */
data class ActivityQueryOption(
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val activityType: ActivityType?,
    val queryType: ActivityQueryType,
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
        dest.writeString(queryType.name)
        dest.writeInt(if (contentFill) 1 else 0)
    }
}

/**
 * Engrams in a time range: keywords, the query type, tags to include and exclude, activity types
 * to include and exclude, a page, a place (name, latitude, longitude, radius), whether to fill
 * contents and an optional version.
 */
data class EngramQueryOption(
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val keywords: String?,
    val queryType: EngramQueryType,
    val tags: List<String>?,
    val excludedTags: List<String>?,
    val activityTypes: List<ActivityType>?,
    val excludedActivityTypes: List<ActivityType>?,
    val limit: Int,
    val offset: Int,
    val placeName: String?,
    val latitude: Double?,
    val longitude: Double?,
    val radius: Double?,
    val contentFill: Boolean,
    val version: Int?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeNullableLong(startTimestamp)
        dest.writeNullableLong(endTimestamp)
        dest.writeString(keywords)
        dest.writeString(queryType.name)
        dest.writeStringList(tags)
        dest.writeStringList(excludedTags)
        dest.writeNullableNames(activityTypes)
        dest.writeNullableNames(excludedActivityTypes)
        dest.writeInt(limit)
        dest.writeInt(offset)
        dest.writeString(placeName)
        dest.writeNullableDouble(latitude)
        dest.writeNullableDouble(longitude)
        dest.writeNullableDouble(radius)
        dest.writeInt(if (contentFill) 1 else 0)
        dest.writeNullableInt(version)
    }
}

/** Engram statistics for the keywords. */
data class EngramSearchEngramStatOption(val keywords: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keywords)
    }
}

/** Exercising activities; the query is kept in a bundle. */
data class ExercisingQueryOption(val properties: Bundle?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }
}

/**
 * Travel engrams in a time range: a page, the minimum trip length in days, a country code,
 * whether to fill contents and an optional abroad filter (null = either).
 */
data class TravelEngramQueryOption(
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val limit: Int,
    val offset: Int,
    val minDays: Int,
    val countryCode: String?,
    val contentFill: Boolean,
    val isAbroad: Boolean?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeNullableLong(startTimestamp)
        dest.writeNullableLong(endTimestamp)
        dest.writeInt(limit)
        dest.writeInt(offset)
        dest.writeInt(minDays)
        dest.writeString(countryCode)
        dest.writeInt(if (contentFill) 1 else 0)
        if (isAbroad == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(if (isAbroad) 1 else 0) }
    }
}
