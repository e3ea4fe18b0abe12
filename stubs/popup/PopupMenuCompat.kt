// Stand-in for the vendor (SESL) fork of AndroidX's PopupMenu: a popup menu on an anchor view,
// built on the AndroidX menu and popup helper, with the fork's public menu/helper and listeners.
package popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import app.animation.PopupHelperListener
import app.parcel4.PopupDismissCallback
import menu.MenuBuilderCompat
import menu.PopupHelper

@SuppressLint("RestrictedApi")
class PopupMenuCompat(context: Context, anchor: View) {

    val menu: MenuBuilderCompat = MenuBuilderCompat(context)

    val helper: PopupHelper = PopupHelper(context, menu, anchor)

    /** Told of a click on an item. */
    var itemClickListener: PopupHelperListener? = null

    /** Told when the popup closes. */
    var dismissListener: PopupDismissCallback? = null

    init {
        menu.setCallback(object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean =
                itemClickListener?.onMenuItemClick(item) ?: false

            override fun onMenuModeChange(menu: MenuBuilder) {}
        })
        helper.setOnDismissListener { dismissListener?.onPopupDismiss(this) }
    }

    /** The fork's name for [helper] (its popup presenter: gravity, overlap, position). */
    val popupPresenter: PopupHelper
        get() = helper

    /** Horizontal offset from the anchor, in px; used once either offset is set. */
    var horizontalOffset: Int = 0
        set(value) {
            field = value
            offsetsSet = true
        }

    /** Vertical offset from the anchor, in px (negative lifts the menu). */
    var verticalOffset: Int = 0
        set(value) {
            field = value
            offsetsSet = true
        }

    private var offsetsSet = false

    /** Whether the popup is open now. */
    val isShowing: Boolean
        get() = helper.isShowing

    fun show() {
        if (offsetsSet) {
            helper.show(horizontalOffset, verticalOffset)
        } else {
            helper.show()
        }
    }

    fun dismiss() {
        helper.dismiss()
    }
}
