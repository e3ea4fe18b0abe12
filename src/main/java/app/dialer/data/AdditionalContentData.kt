/*
 * Holds an on/off flag for one AdditionalContentType and parcels it as the enum name and then an
 * int, which ParcelableFactory kind 0 reads back in that order.
 */
package app.dialer.data

import android.os.Parcel
import android.os.Parcelable

data class AdditionalContentData(val type: AdditionalContentType, val isEnabled: Boolean) : Parcelable {

    fun copyWith(enabled: Boolean) = AdditionalContentData(type, enabled)
    override fun describeContents(): Int = 0
    override fun toString(): String = "AdditionalContentData(type=$type, isEnabled=$isEnabled)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(type.name)
            // compareTo(false) yields 1 for true and 0 for false.
            writeInt(isEnabled.compareTo(false))
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalContentData?> = ParcelableFactory(0) as Parcelable.Creator<AdditionalContentData?>
    }
}
