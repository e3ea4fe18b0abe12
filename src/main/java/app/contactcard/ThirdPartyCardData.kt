/*
 * Immutable third-party card state: visibility flags, an app name and icon, and two number lists.
 */
package app.contactcard

import android.graphics.drawable.Drawable

data class ThirdPartyCardData(
    val isVisibleGiftItem: Boolean,
    val spayAppName: CharSequence?,
    val spayAppIcon: Drawable?,
    val isVisibleTransferItemToss: Boolean,
    val displayNumbers: ArrayList<Any?>,
    val checkedNumbers: ArrayList<Any?>
)
