/*
 * Row data for a restore list: a label, a text, a photo URI, optional ProfileCardData, a
 * display-name flag and an optional icon. Fields are parcelled in declaration order.
 */
package app.dialer

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.people.j_2
import com.samsung.android.dialtacts.model.data.ProfileCardData

data class RestoreItem(
    @JvmField
    val label: String? = null,
    @JvmField
    val text: String?,
    @JvmField
    val photoUri: String? = null,
    @JvmField
    val cardData: ProfileCardData? = null,
    @JvmField
    val isDisplayName: Boolean = true,
    @JvmField
    val icon: Int? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(text)
        dest.writeString(photoUri)
        dest.writeParcelable(cardData, flags)
        dest.writeInt(if (isDisplayName) 1 else 0)
        // The nullable icon is written as a presence flag followed by the value only when there is
        // one: icon 5 writes 1 then 5, and null writes 0. A reader must check the flag before
        // reading a second Int.
        icon?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = j_2(27)
    }
}
