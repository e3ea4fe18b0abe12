package app.parcel2

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

/**
 * The contacts sync service's reply to code 8 (zzk), written as a safe parcel: field 2
 * [packageName], field 3 [result]. ParcelCreator kind 28 reads it back; unknown fields are skipped.
 */
class SyncInfo(@JvmField val packageName: Int, @JvmField val result: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = SafeParcelWriter.beginObjectHeader(dest)
        SafeParcelWriter.writeInt(dest, 2, packageName)
        SafeParcelWriter.writeInt(dest, 3, result)
        SafeParcelWriter.finishObjectHeader(dest, start)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<SyncInfo> = ParcelCreator(28) as Parcelable.Creator<SyncInfo>
    }
}
