package permission

import android.os.Parcel
import android.os.Parcelable
import app.call.model.ParcelableValue

/** Media permission state of the contact detail screen: the screen was left for the settings (recorded in onPause) and the level is read again on return. */
object BackFromSettings : ParcelableValue() {
    override fun describeContents(): Int = 0

    override fun toString(): String = "BackFromSettings"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker int; createFromParcel reads it back so later values keep their place.
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<BackFromSettings> =
        object : Parcelable.Creator<BackFromSettings> {
            override fun createFromParcel(source: Parcel): BackFromSettings {
                source.readInt()
                return BackFromSettings
            }

            override fun newArray(size: Int): Array<BackFromSettings?> = arrayOfNulls(size)
        }
}
