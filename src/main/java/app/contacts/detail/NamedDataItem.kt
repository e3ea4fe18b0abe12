/*
 * Pairs a URI with a set of ContentValues and makes the pair Parcelable. writeToParcel writes the
 * URI first and then the values, and reading them back is left to CREATOR.
 */
package app.contacts.detail

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import parcel.ParcelCreator

data class NamedDataItem(
    val uri: Uri,
    val contentValues: ContentValues
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NamedDataItem> = ParcelCreator(12)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeParcelable(uri, i)
        out.writeParcelable(contentValues, i)
    }
}
