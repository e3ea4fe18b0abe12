/*
 * A singleton parcelable state: its parcel form is one placeholder int, and the creator reads that
 * int and returns the one WaitingForCoverReturn object rather than building a new one.
 */
package app.call.model

import android.os.Parcel
import android.os.Parcelable

object WaitingForCoverReturn : ParcelableValue() {
    @JvmField
    val CREATOR: Parcelable.Creator<WaitingForCoverReturn> = object : Parcelable.Creator<WaitingForCoverReturn> {
        override fun createFromParcel(parcel: Parcel): WaitingForCoverReturn {
            // The value is ignored; reading it keeps the parcel position matched to what
            // writeToParcel wrote.
            parcel.readInt()
            return WaitingForCoverReturn
        }

        override fun newArray(size: Int): Array<WaitingForCoverReturn?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WaitingForCoverReturn) return false
        return true
    }

    override fun hashCode(): Int {
        return -62901966
    }

    override fun toString(): String {
        return "WaitingForCoverReturn"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
