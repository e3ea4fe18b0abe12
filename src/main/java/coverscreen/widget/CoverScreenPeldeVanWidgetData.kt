/*
 * Holds one cover-screen widget's record: its id, type, contact URI, phone number, contact id,
 * data id and position. The Gson field names equal the property names. The same seven values
 * travel through a Parcel in a fixed order, which CREATOR reads back.
 */
package coverscreen.widget

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CoverScreenPeldeVanWidgetData(
    @SerializedName("appWidgetId") private val appWidgetId: Long,
    @SerializedName("appWidgetType") private val appWidgetType: String,
    @SerializedName("contactUri") private val contactUri: String,
    @SerializedName("phoneNumber") private val phoneNumber: String,
    @SerializedName("contactId") private val contactId: Long,
    @SerializedName("dataId") private val dataId: String,
    @SerializedName("appWidgetPosition") private val appWidgetPosition: Int
) : Parcelable {

    /**
     * 0 reports that no file descriptors are among the parcelled values.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel format, so any change here needs the same change in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(appWidgetId)
        out.writeString(appWidgetType)
        out.writeString(contactUri)
        out.writeString(phoneNumber)
        out.writeLong(contactId)
        out.writeString(dataId)
        out.writeInt(appWidgetPosition)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoverScreenPeldeVanWidgetData?> =
            object : Parcelable.Creator<CoverScreenPeldeVanWidgetData?> {
                // Reads in the order writeToParcel writes: Long, four Strings, Long, String, Int.
                override fun createFromParcel(source: Parcel): CoverScreenPeldeVanWidgetData =
                    CoverScreenPeldeVanWidgetData(
                        source.readLong(),
                        source.readString() ?: "",
                        source.readString() ?: "",
                        source.readString() ?: "",
                        source.readLong(),
                        source.readString() ?: "",
                        source.readInt()
                    )

                // The array comes back filled with nulls, sized as asked.
                override fun newArray(size: Int): Array<CoverScreenPeldeVanWidgetData?> = arrayOfNulls(size)
            }
    }
}
