/*
 * Holds one tracked recording file of a call log entry and passes it through a Parcel field by
 * field.
 */
package app.calllog.sync

import android.os.Parcel
import android.os.Parcelable

/**
 * statKey is fileKey's "device#inode" text or empty, order is the file's position in its call
 * log's list, and extras is JSON text.
 */
data class CallRecordTrackInfo(
    val callLogId: Long,
    val path: String,
    val extras: String,
    val order: Int,
    val isDeleted: Boolean,
    val statKey: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel's read order exactly; isDeleted travels as 1 or
     * 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(callLogId)
        dest.writeString(path)
        dest.writeString(extras)
        dest.writeInt(order)
        dest.writeInt(if (isDeleted) 1 else 0)
        dest.writeString(statKey)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallRecordTrackInfo> = object : Parcelable.Creator<CallRecordTrackInfo> {
            // The read order matches writeToParcel; a null string read here throws.
            override fun createFromParcel(parcel: Parcel): CallRecordTrackInfo = CallRecordTrackInfo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<CallRecordTrackInfo?> = arrayOfNulls(size)
        }
    }
}
