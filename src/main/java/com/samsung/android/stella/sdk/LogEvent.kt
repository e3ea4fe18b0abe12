/*
 * Holds one log event and moves it to and from a Parcel. Type, version code, timestamp and payload
 * are written and read in the same order.
 */
package com.samsung.android.stella.sdk

import android.os.Parcel
import android.os.Parcelable

internal data class LogEvent(
    val type: String,
    val appVersionCode: Long,
    val createdAtMillis: Long,
    val payloadJson: String?,
) : Parcelable {

    /**
     * A null type string in the Parcel becomes empty, so type is never null after reading, while
     * payloadJson stays nullable.
     */
    private constructor(parcel: Parcel) : this(
        type = parcel.readString().orEmpty(),
        appVersionCode = parcel.readLong(),
        createdAtMillis = parcel.readLong(),
        payloadJson = parcel.readString(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeLong(appVersionCode)
        dest.writeLong(createdAtMillis)
        dest.writeString(payloadJson)
    }

    companion object CREATOR : Parcelable.Creator<LogEvent> {
        override fun createFromParcel(parcel: Parcel): LogEvent = LogEvent(parcel)
        override fun newArray(size: Int): Array<LogEvent?> = arrayOfNulls(size)
    }
}
