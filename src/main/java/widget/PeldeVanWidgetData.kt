package widget

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects
import app.parcel4.CreatorDispatcher

data class PeldeVanWidgetData(
    @oc.b_2("appWidgetId") private val appWidgetId: Long,
    @oc.b_2("contactUri") private val contactUri: String,
    @oc.b_2("phoneNumber") private val phoneNumber: String,
    @oc.b_2("contactId") private val contactId: Long,
    @oc.b_2("dataId") private val dataId: String,
    @oc.b_2("appWidgetPosition") private val appWidgetPosition: Int,
    @oc.b_2("displayName") private val displayName: String?,
    @oc.b_2("photoId") private val photoId: Long,
    @oc.b_2("nameInitial") private val nameInitial: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // The phone number is printed only as a hash
    override fun toString(): String {
        // Objects.hash on one value gives 31 + phoneNumber.hashCode(). The same number always
        // prints the same value, but the raw digits never appear.
        return "PeldeVanWidgetData(appWidgetId=$appWidgetId, contactUri='$contactUri', phoneNumber=" +
            Objects.hash(phoneNumber) + ", contactId=$contactId, dataId='$dataId', appWidgetPosition=$appWidgetPosition" +
            ", displayName=$displayName, photoId=$photoId, nameInitial=$nameInitial)"
    }

    /**
     * Same layout as the cover-screen variant but without appWidgetType, so the two parcels cannot
     * be read as each other. The read order must match this write order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(appWidgetId)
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
        val CREATOR: Parcelable.Creator<PeldeVanWidgetData> =
            CreatorDispatcher(6) as Parcelable.Creator<PeldeVanWidgetData>
    }
}
