/*
 * Represents one phone-number row with its account, display name and timestamps, usable both as a
 * Parcelable and as a ComparableItem. Matching between rows depends only on the phone number
 * through ContactValuesMatcher, whereas equals compares every field. Parceling goes through
 * PhoneRowCreator, which must read back in the order writeToParcel writes.
 */
package com.samsung.android.dialtacts.model.data

import android.os.Parcel
import android.os.Parcelable
import app.contacts.prefs.ContactValuesMatcher

class PhoneRow : Parcelable, ComparableItem {
    @JvmField
    var accountName: String? = null

    @JvmField
    var accountType: String? = null

    @JvmField
    var displayName: String? = null

    @JvmField
    var lastModified: Long = 0L

    @JvmField
    var sortIndex: Long = 0L

    @JvmField
    var phoneNumber: String? = null

    @JvmField
    var rowId: Long = 0L

    @JvmField
    var sourceId: String? = null
    public override fun describeContents(): Int {
        return 0
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneRow) return false
        if (rowId != other.rowId) return false
        if (phoneNumber != other.phoneNumber) return false
        if (accountName != other.accountName) return false
        if (accountType != other.accountType) return false
        if (lastModified != other.lastModified) return false
        if (sourceId != other.sourceId) return false
        if (displayName != other.displayName) return false
        return sortIndex == other.sortIndex
    }

    public override fun hashCode(): Int {
        var result = rowId.hashCode()
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (accountName?.hashCode() ?: 0)
        result = 31 * result + (accountType?.hashCode() ?: 0)
        result = 31 * result + lastModified.hashCode()
        result = 31 * result + (sourceId?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + sortIndex.hashCode()
        return result
    }

    public override fun toString(): String {
        // Requires phoneNumber to be set: the !! throws NullPointerException when it is null.
        return this.phoneNumber!!
    }

    public override fun matches(item: ComparableItem?): Boolean {
        // The cast throws when item is null or is not a PhoneRow. Both numbers are passed with the
        // standard Android phone data MIME type.
        val phoneRow: PhoneRow = item as PhoneRow
        return ContactValuesMatcher.isPhoneMatch(
            "vnd.android.cursor.item/phone_v2",
            this.phoneNumber,
            "vnd.android.cursor.item/phone_v2",
            phoneRow.phoneNumber
        )
    }

    // Nothing to merge; only the type is checked.
    public override fun merge(item: ComparableItem?) {
        // A null item passes this nullable cast; any non-PhoneRow item throws ClassCastException.
        val phoneRow: PhoneRow? = item as PhoneRow?
    }

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order is one long, three strings, one long, then two strings; PhoneRowCreator reads
        // exactly this sequence.
        dest.writeLong(this.rowId)
        dest.writeString(this.phoneNumber)
        dest.writeString(this.accountName)
        dest.writeString(this.accountType)
        dest.writeLong(this.lastModified)
        dest.writeString(this.sourceId)
        dest.writeString(this.displayName)
    }

    companion object {
        /**
         * Exposed as a static field for the Android Parcelable lookup.
         */
        @JvmField
        val CREATOR: PhoneRowCreator = PhoneRowCreator()
    }
}
