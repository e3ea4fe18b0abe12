/*
 * Holds a widget id, contact URI, phone number, contact and data ids and a position, with Gson
 * keys given by SerializedName, and can be written to a Parcel. equals compares all six fields,
 * and hashCode folds exactly those fields with multiplier 31, so equal objects hash alike.
 * writeToParcel writes the fields in declaration order, and CREATOR, a ParcelCreator(6), has to
 * read them back in that same order.
 */
package app.peldevan.widget

import android.os.Parcel
import android.os.Parcelable
import app.util.ConstantNames
import com.google.gson.annotations.SerializedName
import parcel.ParcelCreator

public class PeldeVanWidgetData(
    @SerializedName("appWidgetId")  private val appWidgetId: Long,
    @SerializedName("contactUri")  private val contactUri: String,
    @SerializedName("phoneNumber")  private val phoneNumber: String,
    @SerializedName("contactId")  private val contactId: Long,
    @SerializedName("dataId")  private val dataId: String,
    @SerializedName("appWidgetPosition")  private val appWidgetPosition: Int
) : Parcelable {

    /**
     * Nothing here holds file descriptors, so no special content flags are reported.
     */
    public override fun describeContents(): Int {
        return 0
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PeldeVanWidgetData) {
            return false
        }
        if (this.appWidgetId != other.appWidgetId) {
            return false
        }
        if (this.contactUri != other.contactUri) {
            return false
        }
        if (this.phoneNumber != other.phoneNumber) {
            return false
        }
        if (this.contactId != other.contactId) {
            return false
        }
        if (this.dataId != other.dataId) {
            return false
        }
        return this.appWidgetPosition == other.appWidgetPosition
    }

    public override fun hashCode(): Int {
        // Folds fields in declaration order through ConstantNames helpers with multiplier 31; the
        // last field is added without a further multiplication.
        val idHash = this.appWidgetId.hashCode() * 31
        var hash = ConstantNames.combineStringHash(this.contactUri, idHash, 31)
        hash = ConstantNames.combineLongHash(ConstantNames.combineStringHash(this.phoneNumber, hash, 31), 31, this.contactId)
        hash = ConstantNames.combineStringHash(this.dataId, hash, 31)
        return this.appWidgetPosition.hashCode() + hash
    }

    public override fun toString(): String {
        return "PeldeVanWidgetData(appWidgetId=" + this.appWidgetId + ", contactUri=" + this.contactUri +
                ", phoneNumber=" + this.phoneNumber + ", contactId=" + this.contactId + ", dataId=" +
                this.dataId + ", appWidgetPosition=" + this.appWidgetPosition + ")"
    }

    public override fun writeToParcel(out: Parcel, flags: Int) {
        // This order is the parcel layout: long, string, string, long, string, int. Changing it on
        // one side only would make the reader take values from the wrong slots.
        out.writeLong(this.appWidgetId)
        out.writeString(this.contactUri)
        out.writeString(this.phoneNumber)
        out.writeLong(this.contactId)
        out.writeString(this.dataId)
        out.writeInt(this.appWidgetPosition)
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<PeldeVanWidgetData> = ParcelCreator(6)
    }
}
