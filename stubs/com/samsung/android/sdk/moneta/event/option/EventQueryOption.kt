package com.samsung.android.sdk.moneta.event.option

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.event.entity.event.EventType

/*
 * Stand-in for the moneta event SDK's EventQueryOption (vendor SDK, not served): the options of an
 * event query, as the tree's parcel creator (app.parcel4.ParcelCreatorUnpostedKinds, kind 2)
 * builds it. The creator shows only the order and types of the parcelled values: two optional
 * longs, an optional EventType and a string. Each optional value is written as an int presence
 * flag (non-zero: the value follows). The fifth constructor value is never parcelled (the creator
 * always passes null); its type is not shown by any caller, so it is kept as Any?.
 */
data class EventQueryOption(
    val firstValue: Long?,
    val secondValue: Long?,
    val eventType: EventType?,
    val text: String?,
    val extra: Any?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeOptionalLong(dest, firstValue)
        writeOptionalLong(dest, secondValue)
        if (eventType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            eventType.writeToParcel(dest, flags)
        }
        dest.writeString(text)
    }

    private fun writeOptionalLong(dest: Parcel, value: Long?) {
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(value)
        }
    }
}
