/*
 * Parcelable holder of a phone account's label, package name and icon; writeToParcel writes them
 * in that order, so CREATOR must read them back in the same order, icon last.
 */
package app.calling.dialog

import android.graphics.drawable.Icon
import android.os.Parcel
import android.os.Parcelable

data class SimplePhoneAccountWrapper(val label: String?, val packageName: String?, val icon: Icon?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(packageName)
        out.writeParcelable(icon, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimplePhoneAccountWrapper> = SimplePhoneAccountWrapperCreator()
    }
}
