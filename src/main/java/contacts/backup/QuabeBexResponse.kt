/*
 * Carries a request's outcome (source, result code, error code and session time) across a Parcel.
 * writeToParcel emits result, errCode, source and exportSessionTime in that order, so the reader
 * behind CREATOR must read them in that order. Equality still comes from the data class and
 * compares the same four fields that hashCode mixes.
 */
package contacts.backup

import android.os.Parcel
import android.os.Parcelable
import app.dialer.data.ParcelableFactory

data class QuabeBexResponse(
    var source: String?,
    var result: Int,
    var errCode: Int,
    var exportSessionTime: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    // Hashed in the same order as the parcel layout: result, errCode, source, exportSessionTime
    override fun hashCode(): Int {
        var hash = result.hashCode()
        hash = hash * 31 + errCode.hashCode()
        hash = hash * 31 + (source?.hashCode() ?: 0)
        hash = hash * 31 + (exportSessionTime?.hashCode() ?: 0)
        return hash
    }

    /**
     * Lists the fields in parcel order rather than constructor order.
     */
    override fun toString(): String =
        "QuabeBexResponse(result=$result, errCode=$errCode, source=$source, exportSessionTime=$exportSessionTime)"

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeInt(result)
        dest.writeInt(errCode)
        dest.writeString(source)
        dest.writeString(exportSessionTime)
    }

    companion object {
        // Kind 1 of ParcelableFactory reads a QuabeBexResponse, so the cast holds.
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR :  Parcelable.Creator<QuabeBexResponse> = ParcelableFactory(1) as Parcelable.Creator<QuabeBexResponse>
    }
}
