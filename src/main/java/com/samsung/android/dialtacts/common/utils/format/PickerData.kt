/*
 * Holds a picked contact's id, name, number, lookup key, two int flags, directory id and a
 * selected-data string, and makes it Parcelable. writeToParcel writes the fields in a fixed order,
 * and CREATOR must read them back in that same order.
 */
package com.samsung.android.dialtacts.common.utils.format

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.people.h_2

data class PickerData(
    var contactId: Long = 0,
    var name: String? = null,
    var number: String? = null,
    var lookupKey: String? = null,
    var isRcsData: Int = 0,
    var isFixed: Int = 0,
    var directoryId: Long = 0,
    var selectedDataString: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order is one long, three strings, two ints, one long and one string, and any change here
     * must match the reader behind CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(contactId)
        dest.writeString(name)
        dest.writeString(number)
        dest.writeString(lookupKey)
        dest.writeInt(isRcsData)
        dest.writeInt(isFixed)
        dest.writeLong(directoryId)
        dest.writeString(selectedDataString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickerData> = h_2(18) as Parcelable.Creator<PickerData>
    }
}
