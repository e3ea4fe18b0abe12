// Stand-in for the vendor (SESL) fork of AndroidX's MenuPopupHelper: the AndroidX helper with the
// fork's forceShowIcon / hasHeader fields and its popup.
package menu

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.view.menu.MenuPopupHelper

@SuppressLint("RestrictedApi")
class PopupHelper(context: Context, menu: MenuBuilderCompat, anchor: View) : MenuPopupHelper(context, menu, anchor) {

    /** Whether item icons are shown; passed on to the helper. */
    var forceShowIcon: Boolean = false
        @JvmName("setForceShowIconValue")
        set(value) {
            field = value
            setForceShowIcon(value)
        }

    /** The drop-down's gravity against the anchor (Gravity.END opens it from the end edge). */
    var dropDownGravity: Int = android.view.Gravity.START
        set(value) {
            field = value
            setGravity(value)
        }

    /**
     * The fork's placement flags: the menu overlaps its anchor, and keeps the position it was
     * given. AndroidX's helper places the popup itself, so the stand-in only records them.
     */
    var overlapAnchor: Boolean = false
    var fixedPosition: Boolean = false

    /**
     * The corner the popup grows from (1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right,
     * 5 top-centre, 6 bottom-centre); the fork picks the popup animation from it.
     */
    var popupPosition: Int = 0

    /** Set when the menu was given a header. */
    var hasHeader: Boolean = false

    /** The popup the menu is shown in (AndroidX keeps its own type package-private). */
    val popup: Popup = Popup()

    inner class Popup {
        fun dismiss() {
            this@PopupHelper.dismiss()
        }

        fun setForceShowIcon(show: Boolean) {
            forceShowIcon = show
        }

        /** The corner the popup grows from (see the helper's popupPosition). */
        var popupPosition: Int
            get() = this@PopupHelper.popupPosition
            set(value) {
                this@PopupHelper.popupPosition = value
            }

        /**
         * The window animation the fork picks for the corner. AndroidX keeps its popup window
         * package-private, so the stand-in records it without applying it.
         */
        var animationStyle: Int = 0
    }
}
