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
    }
}
