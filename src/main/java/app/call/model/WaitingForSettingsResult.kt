/*
 * A singleton parcelable state with no fields: writeToParcel puts one placeholder int, and the
 * creator reads it back and returns this object, so equality by type and a constant hash stay
 * consistent after a round trip.
 */
package app.call.model

import android.os.Parcel
import android.os.Parcelable

object WaitingForSettingsResult : ParcelableValue() {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WaitingForSettingsResult) return false
        return true
    }

    override fun hashCode(): Int {
        return 674559189
    }

    override fun toString(): String {
        return "WaitingForSettingsResult"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<WaitingForSettingsResult> = object : Parcelable.Creator<WaitingForSettingsResult> {
        override fun createFromParcel(parcel: Parcel): WaitingForSettingsResult {
            // Must stay paired with the writeInt in writeToParcel.
            parcel.readInt()
            return WaitingForSettingsResult
        }

        override fun newArray(size: Int): Array<WaitingForSettingsResult?> = arrayOfNulls(size)
    }
}
