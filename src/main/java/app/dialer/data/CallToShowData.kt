/*
 * Parcelable record for a selectable call filter entry, written field by field and rebuilt through
 * a shared creator.
 */
package app.dialer.data

import android.os.Parcel
import android.os.Parcelable
import app.parcel3.ParcelCreatorDispatcher

data class CallToShowData(
    val category: Int,
    val ordinal: Int,
    var filterType: String,
    var isSelected: Boolean,
    var iconId: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes isSelected as an int, 1 or 0. Any reader must read the five values in this order:
     * category, ordinal, filterType, isSelected, iconId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(category)
            writeInt(ordinal)
            writeString(filterType)
            writeInt(if (isSelected) 1 else 0)
            writeInt(iconId)
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<CallToShowData> =
            ParcelCreatorDispatcher(1) as Parcelable.Creator<CallToShowData>
    }
}
