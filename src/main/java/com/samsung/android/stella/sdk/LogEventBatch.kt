/*
 * Groups log events under a schema version for one Parcel transfer. The events are written as a
 * typed list, which the Parcel constructor reads back with LogEvent.CREATOR.
 */
package com.samsung.android.stella.sdk

import android.os.Parcel
import android.os.Parcelable

internal data class LogEventBatch(
    val schemaVersion: Int,
    val events: List<LogEvent>,
) : Parcelable {

    /**
     * A null list in the Parcel becomes an empty list.
     */
    private constructor(parcel: Parcel) : this(
        schemaVersion = parcel.readInt(),
        events = parcel.createTypedArrayList(LogEvent.CREATOR).orEmpty(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(schemaVersion)
        dest.writeTypedList(events)
    }

    companion object CREATOR : Parcelable.Creator<LogEventBatch> {
        override fun createFromParcel(parcel: Parcel): LogEventBatch = LogEventBatch(parcel)
        override fun newArray(size: Int): Array<LogEventBatch?> = arrayOfNulls(size)
    }
}
