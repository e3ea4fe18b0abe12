/*
 * A singleton parcelable state; since only this object is of its type, the type check in equals
 * decides equality and hashCode can return a constant.
 */
package app.call.model

import android.os.Parcel
import android.os.Parcelable

object ShowingGuide : ParcelableValue() {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowingGuide) return false
        return true
    }

    override fun hashCode(): Int = 696128528

    override fun toString(): String = "ShowingGuide"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ShowingGuide> = object : Parcelable.Creator<ShowingGuide> {
        override fun createFromParcel(source: Parcel): ShowingGuide {
            // Consumes the placeholder int from writeToParcel so that later reads line up.
            source.readInt()
            return ShowingGuide
        }

        override fun newArray(size: Int): Array<ShowingGuide?> = arrayOfNulls(size)
    }
}
