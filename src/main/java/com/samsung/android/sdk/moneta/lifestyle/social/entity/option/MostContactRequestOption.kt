/*
 * Request option with the same two optional fields and the same Parcel layout as
 * FrequentContactRequestOption; the CREATOR object is what sets them apart.
 */
package com.samsung.android.sdk.moneta.lifestyle.social.entity.option

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.sdk.moneta.lifestyle.social.entity.ContactChannel
import app.parcel4.CreatorDispatcher

@Keep
class MostContactRequestOption internal constructor(
    val contactChannel: ContactChannel? = null,
    val myPhoneNumber: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val channel = contactChannel
        // A leading flag marks whether the channel is present.
        if (channel == null) {
            // Flag 0 stands alone, and no channel name follows it.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The reading side receives this string rather than the channel object.
            dest.writeString(channel.name)
        }
        // The number follows in every case, giving the order flag, optional name, number.
        dest.writeString(myPhoneNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MostContactRequestOption> = CreatorDispatcher(23) as Parcelable.Creator<MostContactRequestOption>
    }
}
