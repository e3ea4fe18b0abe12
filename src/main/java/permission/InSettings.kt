package permission

import android.os.Parcel
import android.os.Parcelable
import app.call.model.ParcelableValue

/** Media permission state of the contact detail screen: the user was sent to the app's permission settings. */
object InSettings : ParcelableValue() {
    override fun describeContents(): Int = 0

    override fun toString(): String = "InSettings"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker int; createFromParcel reads it back so later values keep their place.
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<InSettings> =
        object : Parcelable.Creator<InSettings> {
            override fun createFromParcel(source: Parcel): InSettings {
                source.readInt()
                return InSettings
            }

            override fun newArray(size: Int): Array<InSettings?> = arrayOfNulls(size)
        }
}
