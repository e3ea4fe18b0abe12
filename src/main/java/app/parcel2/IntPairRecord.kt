/*
 * Carries two ints across a Parcel in a tagged layout. writeToParcel opens an object header,
 * writes each int under its own field id, and then finishes the header it opened.
 */
package app.parcel2

import android.os.Parcel
import android.os.Parcelable
import app.parcel.DispatchingParcelCreator
import parcelio.ParcelWriter

/**
 * Two ints written as a safe parcel: field 1 [first], field 2 [second]. DispatchingParcelCreator
 * kind 28 reads them back.
 */
class IntPairRecord(@JvmField val first: Int, @JvmField val second: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = ParcelWriter.beginObjectHeader(dest, 20293)
        // The 4 is the byte size of the int written right after it, just as field 4 of
        // MultiFieldRecord declares 8 before its long.
        ParcelWriter.writeHeader(dest, 1, 4)
        dest.writeInt(first)
        ParcelWriter.writeHeader(dest, 2, 4)
        dest.writeInt(second)
        ParcelWriter.finishObjectHeader(dest, start)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<IntPairRecord> =
            DispatchingParcelCreator(28) as Parcelable.Creator<IntPairRecord>
    }
}
