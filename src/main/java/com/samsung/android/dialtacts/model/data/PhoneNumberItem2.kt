/*
 * A Parcelable phone number entry carrying data id, account, label, primary flags, mime type and
 * last use time, which ContactComparator reads to rank numbers. Identity rests on the number text
 * alone. Two items with the same number but different data ids or flags are equal and collapse
 * into one entry in a set or map.
 */
package com.samsung.android.dialtacts.model.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.android.gms.internal.people.j_2

class PhoneNumberItem2(
    @JvmField
    var dataId: Long,
    @JvmField
    var number: String?,
    @JvmField
    var accountType: String?,
    @JvmField
    var labelType: Int,
    @JvmField
    var type: String?,
    @JvmField
    var formattedNumber: String?,
    @JvmField
    var isSuperPrimary: Int,
    @JvmField
    var isPrimary: Int,
    @JvmField
    var mimeType: String?,
    @JvmField
    var timeUsed: Long
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order. Whatever reads this parcel must read the same ten
     * values, with the same types, in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataId)
        dest.writeString(number)
        dest.writeString(accountType)
        dest.writeInt(labelType)
        dest.writeString(type)
        dest.writeString(formattedNumber)
        dest.writeInt(isSuperPrimary)
        dest.writeInt(isPrimary)
        dest.writeString(mimeType)
        dest.writeLong(timeUsed)
    }

    override fun equals(other: Any?): Boolean {
        if (other is PhoneNumberItem2) {
            // TextUtils.equals treats two null numbers as equal. hashCode gives 0 for a null
            // number, so equals and hashCode agree on null.
            return TextUtils.equals(this.number, other.number)
        }
        return false
    }

    override fun hashCode(): Int {
        return number.hashCode()
    }

    override fun toString(): String {
        return buildString {
            append("PhoneNumberItem(")
            append("dataId=").append(dataId)
            append(", number=").append(number)
            append(", accountType=").append(accountType)
            append(", labelType=").append(labelType)
            append(", type=").append(type)
            append(", formattedNumber=").append(formattedNumber)
            append(", isSuperPrimary=").append(isSuperPrimary)
            append(", isPrimary=").append(isPrimary)
            append(", mimeType=").append(mimeType)
            append(", timeUsed=").append(timeUsed)
            append(")")
        }
    }

    companion object {
        /**
         * Parcelable requires this static CREATOR, and the cast narrows the returned object to
         * PhoneNumberItem2's creator type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumberItem2> = j_2(11) as Parcelable.Creator<PhoneNumberItem2>
    }
}
