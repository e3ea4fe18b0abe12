package app.parcel3

import android.os.Parcel
import android.os.Parcelable
import app.parcel2.ParcelCreator

/**
 * A fragment launch waiting for its result: the [who] of the fragment that launched it and its
 * [requestCode]. Parcelled in that order; ParcelCreator reads it back in its last branch.
 */
class ListItemParcelable : Parcelable {
    @JvmField
    var who: String? = null

    @JvmField
    var requestCode: Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(who)
        dest.writeInt(requestCode)
    }

    companion object {
        /** ParcelCreator's kinds 0 to 28 build other types; any later kind builds this one. */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ListItemParcelable> =
            ParcelCreator(29) as Parcelable.Creator<ListItemParcelable>
    }
}
