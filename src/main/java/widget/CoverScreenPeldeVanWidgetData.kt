package widget

import android.os.Parcel
import android.os.Parcelable
import app.parcel4.ParcelCreator

data class CoverScreenPeldeVanWidgetData(
    @oc.b_2("appWidgetId") private val appWidgetId: Long,
    @oc.b_2("appWidgetType") private val appWidgetType: String,
    @oc.b_2("contactUri") private val contactUri: String,
    @oc.b_2("phoneNumber") private val phoneNumber: String,
    @oc.b_2("contactId") private val contactId: Long,
    @oc.b_2("dataId") private val dataId: String,
    @oc.b_2("appWidgetPosition") private val appWidgetPosition: Int,
    @oc.b_2("displayName") private val displayName: String?,
    @oc.b_2("photoId") private val photoId: Long,
    @oc.b_2("nameInitial") private val nameInitial: String?
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the parcel layout. The creator must read the same types in this order, so
     * reordering or adding a field means changing both sides. displayName and nameInitial may be
     * written as null.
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
