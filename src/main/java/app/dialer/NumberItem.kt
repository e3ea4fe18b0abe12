/*
 * Phone number entry holding a data id, a header, the number and a primary flag. It is parcelled
 * in field order, with the Boolean written as Int 1 or 0.
 */
package app.dialer

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.people.h_2

data class NumberItem(
    val dataId: Long,
    val header: String,
    val number: String,
    val isPrimary: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * String output names the class Item rather than NumberItem.
     */
    override fun toString(): String =
        "Item(dataId=$dataId, header=$header, number=$number, isPrimary=$isPrimary)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataId)
        dest.writeString(header)
        dest.writeString(number)
        dest.writeInt(if (isPrimary) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = h_2(27)
    }
}
