package app.parcel2

import android.os.Parcel
import android.os.Parcelable
import app.parcel.DispatchingParcelCreator
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

/**
 * The people service's answer to an account query, written as a safe parcel: field 1 the
 * account name [a], field 2 [b], field 4 the result code [c] (1, 2 or 3), field 5 [d].
 * DispatchingParcelCreator kind 27 reads it back.
 */
class AccountResult(
    @JvmField val c: Int,
    @JvmField val a: String?,
    @JvmField val b: IntArray?,
    @JvmField val d: Array<String?>?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = SafeParcelWriter.beginObjectHeader(dest)
        // Absent values are left out, so the reader keeps their defaults (null).
        a?.let { SafeParcelWriter.writeString(dest, 1, it, false) }
        b?.let { SafeParcelWriter.writeIntArray(dest, 2, it, false) }
        SafeParcelWriter.writeInt(dest, 4, c)
        d?.let { SafeParcelWriter.writeStringArray(dest, 5, it, false) }
        SafeParcelWriter.finishObjectHeader(dest, start)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AccountResult> =
            DispatchingParcelCreator(27) as Parcelable.Creator<AccountResult>
    }
}
