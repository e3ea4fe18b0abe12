/*
 * Holds a contact's phone number row, which can be written to a Parcel and grouped with other rows
 * by number. canMerge decides whether two rows can be grouped by asking ContactMatcher whether
 * their numbers match. equals and hashCode instead use all eight fields, lastUsed included, so two
 * items that canMerge accepts need not be equal.
 */
package com.samsung.android.dialtacts.model.data

import android.os.Parcel
import android.os.Parcelable
import contacts.match.ContactMatcher

class PhoneDataItem : Mergeable, Parcelable {
    @JvmField
    var dataId = 0L
    @JvmField
    var number: String? = null
    @JvmField
    var accountType: String? = null
    var label: String? = null
    @JvmField
    var timeUsed: Long = 0
    @JvmField
    var formattedNumber: String? = null
    @JvmField
    var mimeType: String? = null
    var lastUsed: Long = 0

    override fun canMerge(other: Mergeable): Boolean {
        // The cast throws ClassCastException when the other item is not a PhoneDataItem. Both
        // numbers are then checked under the phone_v2 mime type, whatever this item's own mimeType
        // field holds.
        val item = other as PhoneDataItem
        return ContactMatcher.matchesData("vnd.android.cursor.item/phone_v2", number, "vnd.android.cursor.item/phone_v2", item.number)
    }

    override fun merge(other: Mergeable) {
        val item = other as PhoneDataItem
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneDataItem) return false
        if (dataId != other.dataId) return false
        if (number != other.number) return false
        if (accountType != other.accountType) return false
        if (label != other.label) return false
        if (timeUsed != other.timeUsed) return false
        if (formattedNumber != other.formattedNumber) return false
        if (mimeType != other.mimeType) return false
        return lastUsed == other.lastUsed
    }

    override fun hashCode(): Int {
        var result = dataId.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + accountType.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + timeUsed.hashCode()
        result = 31 * result + formattedNumber.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + lastUsed.hashCode()
        return result
    }

    override fun toString(): String {
        // Throws NullPointerException when number is null, so an item must have a number before it
        // is printed or joined into a string.
        return number!!
    }

    // lastUsed is not written to the parcel
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The reading side must take back these seven values in exactly this order and with these
        // types, or every later field is read from the wrong position.
        dest.writeLong(dataId)
        dest.writeString(number)
        dest.writeString(accountType)
        dest.writeString(label)
        dest.writeLong(timeUsed)
        dest.writeString(formattedNumber)
        dest.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelDataCreator()
    }
}
