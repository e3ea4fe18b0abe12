package app.parcel2

import android.os.Parcel
import android.os.Parcelable
import parcelio.ParcelWriter

/**
 * A sync state written as a safe parcel: field 1 [count], field 2 [label], field 3 [timestamps].
 * ParcelCreator kind 0 reads it back; the people service's reply (zzk, case 11) carries it.
 */
class SyncStateInfo(
    @JvmField val count: Int,
    @JvmField val label: String?,
    @JvmField val timestamps: IntPairRecord?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = ParcelWriter.beginObjectHeader(dest, 20293)
        ParcelWriter.writeHeader(dest, 1, 4)
        dest.writeInt(count)
        ParcelWriter.writeString(dest, 2, label)
        ParcelWriter.writeParcelable(dest, 3, timestamps, flags)
        ParcelWriter.finishObjectHeader(dest, start)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<SyncStateInfo> =
            ParcelCreator(0) as Parcelable.Creator<SyncStateInfo>
    }
}
