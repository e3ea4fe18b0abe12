package com.samsung.android.sdk.moneta.memory.option.wrapper.v2.query

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for the moneta memory SDK's EngramQueryOptionWrapperV2 (vendor SDK, not served): the
 * v2 parcel form of an engram query - a time range, keywords, the query type code, tags to include
 * and exclude, activity type codes to include and exclude, a page, a place (name, latitude,
 * longitude, radius) and content fill - written in the order the tree's parcel creator
 * (app.parcel4.ParcelCreator kind 9) reads it; nullable values as an int marker (0 = null).
 */
class EngramQueryOptionWrapperV2(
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
        if (startTimestamp == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeLong(startTimestamp) }
        if (endTimestamp == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeLong(endTimestamp) }
        dest.writeString(keywords)
        dest.writeInt(queryType)
        dest.writeStringList(tags)
        dest.writeStringList(excludedTags)
        writeInts(dest, activityTypes)
        writeInts(dest, excludedActivityTypes)
        dest.writeInt(limit)
        dest.writeInt(offset)
        dest.writeString(placeName)
        for (value in listOf(latitude, longitude, radius)) {
            if (value == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(value) }
        }
        dest.writeInt(if (contentFill) 1 else 0)
    }

    private fun writeInts(dest: Parcel, values: List<Int>?) {
        if (values == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(values.size)
            for (value in values) dest.writeInt(value)
        }
    }
}
