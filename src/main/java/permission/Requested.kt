package permission

import android.os.Parcel
import android.os.Parcelable
import app.call.model.ParcelableValue

/** Media permission state of the contact detail screen: the permission request has been made and its answer is awaited. */
object Requested : ParcelableValue() {
    override fun describeContents(): Int = 0

    override fun toString(): String = "Requested"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker int; createFromParcel reads it back so later values keep their place.
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Requested> =
        object : Parcelable.Creator<Requested> {
            override fun createFromParcel(source: Parcel): Requested {
                source.readInt()
                return Requested
            }

            override fun newArray(size: Int): Array<Requested?> = arrayOfNulls(size)
        }
}
