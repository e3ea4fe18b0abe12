/*
 * Rebuilds a PhoneRow from a parcel by reading back the values that PhoneRow.writeToParcel wrote.
 */
package com.samsung.android.dialtacts.model.data

import android.os.Parcel
import android.os.Parcelable

class PhoneRowCreator : Parcelable.Creator<PhoneRow?> {
    public override fun createFromParcel(parcel: Parcel): PhoneRow? {
        // Each read must match the write sequence in type and position, or later values land in
        // the wrong fields.
        val phoneRow: PhoneRow = PhoneRow()
        phoneRow.rowId = parcel.readLong()
        phoneRow.phoneNumber = parcel.readString()
        phoneRow.accountName = parcel.readString()
        phoneRow.accountType = parcel.readString()
        phoneRow.lastModified = parcel.readLong()
        phoneRow.sourceId = parcel.readString()
        phoneRow.displayName = parcel.readString()
        return phoneRow
    }

    public override fun newArray(size: Int): Array<PhoneRow?> {
        return arrayOfNulls(size)
    }
}
