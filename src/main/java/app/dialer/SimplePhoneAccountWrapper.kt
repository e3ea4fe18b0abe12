/*
 * Carries a phone account's label, package name and icon for display, writing them to a Parcel in
 * that order. CREATOR comes from h_2(28), and any reader of this Parcel must take the fields in
 * the same order.
 */
package app.dialer

import android.graphics.drawable.Icon
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.people.h_2

/**
 * Lightweight, parcelable wrapper for a phone account used for display.
 */
data class SimplePhoneAccountWrapper(val label: String?, val packageName: String?, val icon: Icon?) : Parcelable {

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<SimplePhoneAccountWrapper> =
            h_2(28) as Parcelable.Creator<SimplePhoneAccountWrapper>
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(packageName)
        dest.writeParcelable(icon, flags)
    }
}
