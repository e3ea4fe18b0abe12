/*
 * Another singleton parcelable state: its parcel form is one placeholder int, and reading it back
 * always yields the single LaunchingCoverSettings object.
 */
package app.call.model

import android.os.Parcel
import android.os.Parcelable

object LaunchingCoverSettings : ParcelableValue() {
    @JvmField
    val CREATOR: Parcelable.Creator<LaunchingCoverSettings> = object : Parcelable.Creator<LaunchingCoverSettings> {
        override fun createFromParcel(parcel: Parcel): LaunchingCoverSettings {
            // Discards the int written by writeToParcel.
            parcel.readInt()
            return LaunchingCoverSettings
        }

        override fun newArray(size: Int): Array<LaunchingCoverSettings?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the singleton can pass this type check, so passing it means equal, and hashCode
        // returns a constant to match.
        if (other !is LaunchingCoverSettings) return false
        return true
    }

    override fun hashCode(): Int {
        return 1752145028
    }

    override fun toString(): String {
        return "LaunchingCoverSettings"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
