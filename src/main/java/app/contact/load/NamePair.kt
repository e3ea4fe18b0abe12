package app.contact.load

import android.os.Parcel
import android.os.Parcelable
import app.parcel.DispatchingParcelCreator

/**
 * A shared birthday read from a contact's data rows (ContactLoadResult.sharedBirthday; built by
 * ContactDataLoadTask from the core apps raw contact): the event's date-time text and its value.
 * ContactDataLoadTask compares two of them by the date part of [dateTime] (before 'T') and by
 * [value], where null, "" and "0" all count as empty. Parcelled as the two strings, in the order
 * DispatchingParcelCreator kind 25 reads them.
 */
data class NamePair(
    val dateTime: String,
    val value: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dateTime)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<NamePair> = DispatchingParcelCreator(25) as Parcelable.Creator<NamePair>
    }
}
