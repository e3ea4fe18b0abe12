/*
 * Rebuilds a SimplePhoneAccountWrapper from a parcel by reading the label, package name and icon
 * in that order, so the order must match the write order.
 */
package app.calling.dialog

import android.graphics.drawable.Icon
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

/**
 * Reads a SimplePhoneAccountWrapper back in the order writeToParcel writes it: label, package
 * name, icon.
 */
class SimplePhoneAccountWrapperCreator : Parcelable.Creator<SimplePhoneAccountWrapper> {
    override fun createFromParcel(source: Parcel): SimplePhoneAccountWrapper {
        val label = source.readString()
        val packageName = source.readString()
        // From API 33 the typed readParcelable overload is used. Older releases fall back to the
        // deprecated untyped one.
        val icon: Icon? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            source.readParcelable(Icon::class.java.classLoader, Icon::class.java)
        } else {
            @Suppress("DEPRECATION")
            source.readParcelable(Icon::class.java.classLoader)
        }
        return SimplePhoneAccountWrapper(label, packageName, icon)
    }

    override fun newArray(size: Int): Array<SimplePhoneAccountWrapper?> = arrayOfNulls(size)
}
