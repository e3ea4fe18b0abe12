/*
 * Carries a work id and an integer stop reason across a Parcel, written as a string then an int
 * and read back by CREATOR in that order.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable

data class InterruptRequest(val id: String, val stopReason: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(stopReason)
    }

    override fun toString(): String =
        "ParcelableInterruptRequest(id=$id, stopReason=$stopReason)"

    companion object {
        /**
         * readString()!! throws if the id slot holds null.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InterruptRequest> = object : Parcelable.Creator<InterruptRequest> { override fun createFromParcel(parcel: Parcel) = InterruptRequest(parcel.readString()!!, parcel.readInt()); override fun newArray(size: Int) = arrayOfNulls<InterruptRequest>(size) }
    }
}
