package app.dialer.types

import android.os.Parcel
import android.os.Parcelable
import shared.AnimationConfig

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
        // Shared creator instance; the argument selects the type it builds
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<MultiNumberItem> = AnimationConfig(9) as Parcelable.Creator<MultiNumberItem>
    }
}
