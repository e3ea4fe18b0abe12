/*
 * Pairs a content Uri with its ContentValues and makes the pair Parcelable. The Uri is written
 * first and the values second, with the caller's flags passed to both writes, so the shared
 * creator can rebuild the pair.
 */
package app.filter

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class NamedDataItem(
    val uri: Uri,
    val contentValues: ContentValues
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(contentValues, flags)
    }

    override fun describeContents() = 0

    companion object {
        // The shared creator's kind 20 reads uri then contentValues, the order writeToParcel uses.
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(20)
    }
}
