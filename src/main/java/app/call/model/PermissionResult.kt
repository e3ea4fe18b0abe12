/*
 * Holds a MediaPermissionState as a parcelable value that is compared by that state alone. The
 * state is written as its enum name and rebuilt with valueOf, so the writer and the reader must
 * share the same constant names.
 */
package app.call.model

import android.os.Parcel
import android.os.Parcelable

class PermissionResult(val access: MediaPermissionState) : ParcelableValue() {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionResult) return false
        return access == other.access
    }

    override fun hashCode(): Int = access.hashCode()

    override fun toString(): String = "PermissionResult(access=" + access + ")"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(access.name)
    }

    companion object CREATOR : Parcelable.Creator<PermissionResult> {
        override fun createFromParcel(parcel: Parcel): PermissionResult {
            // Throws if the string is null or matches no MediaPermissionState constant.
            return PermissionResult(MediaPermissionState.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<PermissionResult?> {
            return arrayOfNulls(size)
        }
    }
}
