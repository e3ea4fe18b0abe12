/*
 * Holds one email choice as three immutable values: a data id, a header and an address. Equality
 * and hashCode both use all three fields, so equal items always have equal hashes. The fields are
 * written to a Parcel in the order id, header, address, and CREATOR reads them back in that same
 * order. A null string read back becomes an empty string.
 */
package app.calling.dialog

import android.os.Parcel
import android.os.Parcelable

class EmailItem : Parcelable {
    val dataId: Long
    val header: String
    val emailAddress: String

    constructor(dataId: Long, header: String, emailAddress: String) {
        this.dataId = dataId
        this.header = header
        this.emailAddress = emailAddress
    }

    override fun describeContents(): Int {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailItem) {
            return false
        }
        val emailItem = other
        if (this.dataId != emailItem.dataId) {
            return false
        }
        if (this.header
                != emailItem.header
        ) {
            return false
        }
        if (this.emailAddress
                != emailItem.emailAddress
        ) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // The fields are combined by repeatedly multiplying by 31 and adding each field's hash.
        result = 31 * result + java.lang.Long.hashCode(dataId)
        result = 31 * result + header.hashCode()
        result = 31 * result + emailAddress.hashCode()
        return result
    }

    override fun toString(): String {
        return "EmailItem(dataId=" + this.dataId + ", header=" + this.header + ", emailAddress=" +
            this.emailAddress + ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // If this order changes, CREATOR must change with it, or the fields will be read into the
        // wrong places.
        dest.writeLong(dataId)
        dest.writeString(header)
        dest.writeString(emailAddress)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailItem> = object : Parcelable.Creator<EmailItem> {
            // Reads id, header, address: writeToParcel's order.
            override fun createFromParcel(parcel: Parcel): EmailItem =
                EmailItem(parcel.readLong(), parcel.readString() ?: "", parcel.readString() ?: "")

            // Needed by the Parcelable contract to build arrays of this type. All slots start as
            // null.
            override fun newArray(size: Int): Array<EmailItem?> = arrayOfNulls(size)
        }
    }
}
