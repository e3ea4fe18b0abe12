/*
 * Parcelable value carrying one MediaPermissionState; equality and hash follow that state only.
 */
package app.call.model

import android.os.Parcel
import android.os.Parcelable

class ReadyToContinue(val access: MediaPermissionState) : ParcelableValue() {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadyToContinue) return false
        return access == other.access
    }

    override fun hashCode(): Int = access.hashCode()

    override fun toString(): String = "ReadyToContinue(access=$access)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored as the enum name, which createFromParcel reads back with valueOf; that call
        // throws on a null or unknown name, so both sides must agree on the set of constants.
        dest.writeString(access.name)
    }

    companion object CREATOR : Parcelable.Creator<ReadyToContinue> {
        override fun createFromParcel(parcel: Parcel): ReadyToContinue =
            ReadyToContinue(MediaPermissionState.valueOf(parcel.readString()!!))

        override fun newArray(size: Int): Array<ReadyToContinue?> = arrayOfNulls(size)
    }
}
