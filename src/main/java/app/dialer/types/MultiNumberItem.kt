package app.dialer.types

import android.os.Parcel
import android.os.Parcelable

/**
 * Equality covers all four fields, so items differing only in dataId are distinct.
 */
data class MultiNumberItem(
    val number: String,
    val formattedNumber: String,
    val type: String,
    val dataId: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR must read these back in this order: three strings, then dataId as a long.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(number)
        out.writeString(formattedNumber)
        out.writeString(type)
        out.writeLong(dataId)
    }

    companion object {
        // Reads the fields in writeToParcel's order: three strings, then dataId. A null string
        // (never written by writeToParcel) is read back as "".
        @JvmField
        val CREATOR: Parcelable.Creator<MultiNumberItem> = object : Parcelable.Creator<MultiNumberItem> {
            override fun createFromParcel(parcel: Parcel): MultiNumberItem =
                MultiNumberItem(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readLong())

            override fun newArray(size: Int): Array<MultiNumberItem?> = arrayOfNulls(size)
        }
    }
}
