package permission

import android.os.Parcel
import android.os.Parcelable
import app.call.model.ParcelableValue
import app.call.model.MediaPermissionState as MediaAccessLevel

/** Media permission state of the contact detail screen: the request ended with this level; FULL reloads the contact once its data is loaded. */
class Resolved(val level: MediaAccessLevel) : ParcelableValue() {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resolved) return false
        return level == other.level
    }

    override fun hashCode(): Int = level.hashCode()

    override fun toString(): String = "Resolved(level=$level)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The level by name, read back by valueOf.
        dest.writeString(level.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Resolved> =
            object : Parcelable.Creator<Resolved> {
                override fun createFromParcel(source: Parcel): Resolved =
                    Resolved(MediaAccessLevel.valueOf(source.readString()!!))

                override fun newArray(size: Int): Array<Resolved?> = arrayOfNulls(size)
            }
    }
}
