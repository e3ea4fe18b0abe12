package permission

import android.os.Parcel
import android.os.Parcelable
import app.call.model.ParcelableValue

/** Media permission state of the contact detail screen: the answer has come and the granted level is to be read. */
object Checking : ParcelableValue() {
    override fun describeContents(): Int = 0

    override fun toString(): String = "Checking"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker int; createFromParcel reads it back so later values keep their place.
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Checking> =
        object : Parcelable.Creator<Checking> {
            override fun createFromParcel(source: Parcel): Checking {
                source.readInt()
                return Checking
            }

            override fun newArray(size: Int): Array<Checking?> = arrayOfNulls(size)
        }
}
