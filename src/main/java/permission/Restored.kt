package permission

import android.os.Parcel
import android.os.Parcelable
import app.call.model.ParcelableValue
import app.call.model.MediaPermissionState as MediaAccessLevel

/** Media permission state of the contact detail screen as saved before the screen was recreated, with the level then granted; updatePermissionState maps it onto a live state. */
class Restored(val level: MediaAccessLevel) : ParcelableValue() {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Restored) return false
        return level == other.level
    }

    override fun hashCode(): Int = level.hashCode()

    override fun toString(): String = "Restored(level=$level)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The level by name, read back by valueOf.
        dest.writeString(level.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Restored> =
            object : Parcelable.Creator<Restored> {
                override fun createFromParcel(source: Parcel): Restored =
                    Restored(MediaAccessLevel.valueOf(source.readString()!!))

                override fun newArray(size: Int): Array<Restored?> = arrayOfNulls(size)
            }
    }
}
