/*
 * Immutable email entry for a contact, written to a Parcel as dataId, header, then emailAddress,
 * so the CREATOR from j_2(26) has to read the fields back in that same order.
 */
package app.dialer

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.people.j_2

data class EmailItem(
    val dataId: Long,
    val header: String,
    val emailAddress: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataId)
        dest.writeString(header)
        dest.writeString(emailAddress)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = j_2(26)
    }
}
