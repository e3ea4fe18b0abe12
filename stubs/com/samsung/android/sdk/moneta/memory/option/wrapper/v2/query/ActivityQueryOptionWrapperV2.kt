package com.samsung.android.sdk.moneta.memory.option.wrapper.v2.query

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for the moneta memory SDK's ActivityQueryOptionWrapperV2 (vendor SDK, not served): the
 * v2 parcel form of an activity query - a time range, keywords, a page, an optional activity type
 * code, the query type code and content fill - written in the order the tree's parcel creator
 * (app.parcel4.CreatorDispatcher kind 8) reads it; nullable numbers as an int marker (0 = null).
 */
class ActivityQueryOptionWrapperV2(
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val activityType: Int?,
    val queryType: Int,
    val contentFill: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (startTimestamp == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeLong(startTimestamp) }
        if (endTimestamp == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeLong(endTimestamp) }
        dest.writeString(keywords)
        dest.writeInt(limit)
        dest.writeInt(offset)
        if (activityType == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(activityType) }
        dest.writeInt(queryType)
        dest.writeInt(if (contentFill) 1 else 0)
    }
}
