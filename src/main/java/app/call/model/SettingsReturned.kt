/*
 * A singleton parcelable state that writes one placeholder int and, on reading, consumes that int
 * and returns the same SettingsReturned object.
 */
package app.call.model

import android.os.Parcel
import android.os.Parcelable

object SettingsReturned : ParcelableValue() {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsReturned) return false
        return true
    }

    override fun hashCode(): Int = 1983163499

    override fun toString(): String = "SettingsReturned"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<SettingsReturned> =
        object : Parcelable.Creator<SettingsReturned> {
            override fun createFromParcel(source: Parcel): SettingsReturned {
                // Reading the int keeps this creator in step with writeToParcel, even though its
                // value is ignored.
                source.readInt()
                return SettingsReturned
            }

            override fun newArray(size: Int): Array<SettingsReturned?> = arrayOfNulls(size)
        }
}
