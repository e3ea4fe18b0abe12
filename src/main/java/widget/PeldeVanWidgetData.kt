/*
 * Describes one widget bound to a contact's phone entry, with the same fields as the cover-screen
 * variant apart from appWidgetType. Gson maps it by the annotated names, and it crosses component
 * boundaries as a Parcelable. toString masks the phone number, and writeToParcel fixes the field
 * order that any reader must follow.
 */
package widget

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Objects
import app.parcel4.CreatorDispatcher

data class PeldeVanWidgetData(
    @SerializedName("appWidgetId") private val appWidgetId: Long,
    @SerializedName("contactUri") private val contactUri: String,
    @SerializedName("phoneNumber") private val phoneNumber: String,
    @SerializedName("contactId") private val contactId: Long,
    @SerializedName("dataId") private val dataId: String,
    @SerializedName("appWidgetPosition") private val appWidgetPosition: Int,
    @SerializedName("displayName") private val displayName: String?,
    @SerializedName("photoId") private val photoId: Long,
    @SerializedName("nameInitial") private val nameInitial: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // The phone number is printed only as a hash
    override fun toString(): String {
        // Objects.hash wraps the number in a one-element array, giving 31 plus its hashCode. Equal
        // numbers therefore print equal values, so log lines can be matched without showing the
        // digits.
        return "PeldeVanWidgetData(appWidgetId=$appWidgetId, contactUri='$contactUri', phoneNumber=" +
            Objects.hash(phoneNumber) + ", contactId=$contactId, dataId='$dataId', appWidgetPosition=$appWidgetPosition" +
            ", displayName=$displayName, photoId=$photoId, nameInitial=$nameInitial)"
    }

    /**
     * The order is long, string, string, long, string, int, string, long, string. Changing it
     * breaks reading the parcel back.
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
        /**
         * A static field under this exact name is required for Android to recreate instances from
         * a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PeldeVanWidgetData> =
            CreatorDispatcher(6) as Parcelable.Creator<PeldeVanWidgetData>
    }
}
