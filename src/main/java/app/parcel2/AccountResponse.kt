package app.parcel2

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

/**
 * The device contacts sync setting and the account it holds for, written as a safe parcel:
 * field 1 [syncSetting], field 2 [account]. ParcelCreator's last kind reads it back.
 */
class AccountResponse(@JvmField val syncSetting: Int, @JvmField val account: Account?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = SafeParcelWriter.beginObjectHeader(dest)
        SafeParcelWriter.writeInt(dest, 1, syncSetting)
        // An absent account is left out; the reader keeps null.
        account?.let { SafeParcelWriter.writeParcelable(dest, 2, it, flags, false) }
        SafeParcelWriter.finishObjectHeader(dest, start)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AccountResponse> = ParcelCreator(29) as Parcelable.Creator<AccountResponse>
    }
}
