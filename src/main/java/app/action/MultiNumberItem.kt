/*
 * Carries one number with its formatted form, type label and data id through a Parcel; equality
 * and hashing cover the same four values.
 */
package app.action

import android.os.Parcel
import android.os.Parcelable
import app.parcel4.ParcelCreator as CreatorSwitch

/**
 * A phone number entry with its display form, type label and data id.
 */
class MultiNumberItem(
    val number: String,
    val formattedNumber: String,
    val type: String,
    @JvmField
    val dataId: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes number, formattedNumber, type and then dataId, so the reader behind CREATOR must read
     * them in this order; all three strings are non-null here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(number)
        dest.writeString(formattedNumber)
        dest.writeString(type)
        dest.writeLong(dataId)
    }

    /**
     * Equal only when all four values match, which are the same values hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiNumberItem) {
            return false
        }
        if (number != other.number) return false
        if (formattedNumber != other.formattedNumber) return false
        return if (type != other.type) false else dataId == other.dataId
    }

    override fun hashCode(): Int {
        var result: Int = number.hashCode()
        result = 31 * result + formattedNumber.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + dataId.hashCode()
        return result
    }

    override fun toString(): String {
        return "MultiNumberItem(number=$number, formattedNumber=$formattedNumber, type=$type, dataId=$dataId)"
    }

    companion object {
        /**
         * The static creator that Parcelable requires; its unchecked cast lets a creator of the
         * wrong type fail only when it is used.
         */
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<MultiNumberItem?> =
            CreatorSwitch(12) as Parcelable.Creator<MultiNumberItem?>
    }
}
