/*
 * Undoes the layout-listener registration made when an anchored dialog was shown. On dismiss it
 * removes the owner's listener from the bottom bar and nulls the owner's field, so the owner can
 * register a fresh one for its next dialog. listenerType picks the owner class: 0 is
 * ContactListDeleteController, 1 is BottomNavDialogAnchor, and any other value is
 * ContactMenuActionManager.
 */
package app.dialer.search2

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.calls.ui.BottomNavDialogAnchor
import app.calls.ui.ContactMenuActionManager

class DialogDismissListener(
    view: BottomNavigationView,
    val listenerTarget: Any,
    val listenerType: Int
) : DialogInterface.OnDismissListener {

    val parentView: View = view

    override fun onDismiss(dialog: DialogInterface?) {
        when (listenerType) {
            1 -> {
                val view = listenerTarget as BottomNavDialogAnchor
                parentView.removeOnLayoutChangeListener(view.layoutChangeListener)
                view.layoutChangeListener = null
                return
            }
            0 -> {
                val view = listenerTarget as ContactListDeleteController
                parentView.removeOnLayoutChangeListener(view.anchorLayoutListener)
                view.anchorLayoutListener = null
                return
            }
            else -> {
                val view = listenerTarget as ContactMenuActionManager
                parentView.removeOnLayoutChangeListener(view.layoutChangeListener)
                view.layoutChangeListener = null
                return
            }
        }
    }
}
