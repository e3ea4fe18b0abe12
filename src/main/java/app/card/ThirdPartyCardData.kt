/*
 * Data class of item-visibility flags, an app name and icon, and separate display and checked
 * number lists, which equals compares by content.
 */
package app.card

import android.graphics.drawable.Drawable

data class ThirdPartyCardData(
        val isVisibleGiftItem: Boolean,
        val spayAppName: CharSequence?,
        val spayAppIcon: Drawable?,
        val isVisibleTransferItemToss: Boolean,
        val displayNumbers: ArrayList<Any>,
        val checkedNumbers: ArrayList<Any>
)
