/*
 * Describes one cover-screen widget tied to a contact's phone entry. Gson serializes it under the
 * listed names, and it can be passed between components as a Parcelable. writeToParcel writes the
 * fields in declaration order, and the code that reads the parcel must consume them in that same
 * order and with the same types.
 */
package widget

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.parcel4.ParcelCreator

data class CoverScreenPeldeVanWidgetData(
    @SerializedName("appWidgetId") private val appWidgetId: Long,
    @SerializedName("appWidgetType") private val appWidgetType: String,
    @SerializedName("contactUri") private val contactUri: String,
    @SerializedName("phoneNumber") private val phoneNumber: String,
    @SerializedName("contactId") private val contactId: Long,
    @SerializedName("dataId") private val dataId: String,
    @SerializedName("appWidgetPosition") private val appWidgetPosition: Int,
    @SerializedName("displayName") private val displayName: String?,
    @SerializedName("photoId") private val photoId: Long,
    @SerializedName("nameInitial") private val nameInitial: String?
) : Parcelable {
    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is long, three strings, long, string, int, string, long, string. The
     * nullable displayName and nameInitial go through writeString, which accepts null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(appWidgetId)
        dest.writeString(appWidgetType)
        dest.writeString(contactUri)
        dest.writeString(phoneNumber)
        dest.writeLong(contactId)
        dest.writeString(dataId)
        dest.writeInt(appWidgetPosition)
        dest.writeString(displayName)
        dest.writeLong(photoId)
        dest.writeString(nameInitial)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoverScreenPeldeVanWidgetData> =
            ParcelCreator(6) as Parcelable.Creator<CoverScreenPeldeVanWidgetData>
    }
}
