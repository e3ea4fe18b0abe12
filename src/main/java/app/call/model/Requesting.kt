/*
 * Parcelable value carrying one integer request code; two instances are equal exactly when their
 * codes match, and the hash is the code itself, so equal codes hash alike.
 */
package app.call.model

import android.os.Parcel
import android.os.Parcelable

class Requesting(val requestCode: Int) : ParcelableValue() {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Requesting) return false
        return requestCode == other.requestCode
    }

    override fun hashCode(): Int = requestCode.hashCode()

    override fun toString(): String = "Requesting(requestCode=$requestCode)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The code is the whole payload, so createFromParcel reads a single int back; for example,
        // 7 is written and rebuilt as Requesting(7).
        dest.writeInt(requestCode)
    }

    companion object CREATOR : Parcelable.Creator<Requesting> {
        override fun createFromParcel(parcel: Parcel): Requesting {
            val requestCode = parcel.readInt()
            return Requesting(requestCode)
        }

        override fun newArray(size: Int): Array<Requesting?> = arrayOfNulls(size)
    }
}
