/*
 * A singleton state value that can cross a Parcel: writeToParcel emits one placeholder int, and
 * createFromParcel consumes it and returns this same object, so identity holds after a round trip.
 */
package app.call.model

import android.os.Parcel
import android.os.Parcelable

object Idle : ParcelableValue() {
    @JvmField
    val CREATOR: Parcelable.Creator<Idle> =
        object : Parcelable.Creator<Idle> {
            override fun createFromParcel(source: Parcel): Idle {
                // The int carries no data, but it must be read so the parcel stays aligned for any
                // reads that follow.
                source.readInt()
                return Idle
            }

            override fun newArray(size: Int): Array<Idle?> {
                return arrayOfNulls(size)
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Idle) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 606232237
    }

    override fun toString(): String {
        return "Idle"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
