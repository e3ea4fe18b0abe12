package permission

import android.os.Parcel
import android.os.Parcelable
import app.call.model.ParcelableValue

/** Media permission state of the contact detail screen: the rationale dialog for the photo and video permissions is to be shown. */
object Requesting : ParcelableValue() {
    override fun describeContents(): Int = 0

    override fun toString(): String = "Requesting"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker int; createFromParcel reads it back so later values keep their place.
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Requesting> =
        object : Parcelable.Creator<Requesting> {
            override fun createFromParcel(source: Parcel): Requesting {
                source.readInt()
                return Requesting
            }

            override fun newArray(size: Int): Array<Requesting?> = arrayOfNulls(size)
        }
}
