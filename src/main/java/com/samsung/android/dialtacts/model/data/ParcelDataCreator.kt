/*
 * Rebuilds a PhoneDataItem from a Parcel by reading its fields in a fixed order.
 */
package com.samsung.android.dialtacts.model.data

import android.os.Parcel
import android.os.Parcelable

class ParcelDataCreator : Parcelable.Creator<PhoneDataItem> {
    override fun createFromParcel(parcel: Parcel): PhoneDataItem {
        // The read order and types (long, three strings, long, two strings) must match how the
        // item was written, or every later field shifts.
        return PhoneDataItem().apply {
            dataId = parcel.readLong()
            number = parcel.readString()
            accountType = parcel.readString()
            label = parcel.readString()
            timeUsed = parcel.readLong()
            formattedNumber = parcel.readString()
            mimeType = parcel.readString()
        }
    }

    override fun newArray(size: Int): Array<PhoneDataItem?> {
        return arrayOfNulls(size)
    }
}
