/*
 * Removes a layout-change listener from a view when a dialog is dismissed, and type decides how
 * that listener is found in target. For types 0, 2 and 3, target is the listener itself. For 1, 4
 * and any other value, target is a holder: its layoutChangeListener is removed from the view and
 * the field is then set to null.
 */
package app.ui2

import android.content.DialogInterface
import android.view.View
import app.contacts.ui.ContactListMenuActionManager
import app.contacts.ui.MenuAnchorController
import app.dialer.dialog.LayoutChangeDispatcher
import app.dialer.belvero.DeleteConfirmController
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView

// type selects which kind of owner holds the layout listener to remove on dismiss
class DismissListener(val type: Int, val view: View, val target: Any?) : DialogInterface.OnDismissListener {

    /**
     * Builds the type-0 case, where the given listener itself is removed when the dialog is
     * dismissed.
     */
    constructor(view: View, listener: LayoutChangeListener, dialog: AlertDialog) : this(0, view, listener)

    override fun onDismiss(dialog: DialogInterface?) {
        when (type) {
            0, 2 -> {
                view.removeOnLayoutChangeListener(target as LayoutChangeListener?)
            }
            1 -> {
                val controller = target as DeleteConfirmController
                view.removeOnLayoutChangeListener(controller.layoutChangeListener)
                // Clearing the field after removal leaves the holder with no reference to a
                // listener that is no longer attached.
                controller.layoutChangeListener = null
            }
            3 -> {
                view.removeOnLayoutChangeListener(target as LayoutChangeDispatcher?)
            }
            4 -> {
                val navigationView = view as BottomNavigationView
                val manager = target as ContactListMenuActionManager
                navigationView.removeOnLayoutChangeListener(manager.layoutChangeListener)
                manager.layoutChangeListener = null
            }
            else -> {
                // Covers every type outside 0 to 4, such as 5. The cast throws if target is not a
                // MenuAnchorController.
                val anchorController = target as MenuAnchorController
                view.removeOnLayoutChangeListener(anchorController.layoutChangeListener)
                anchorController.layoutChangeListener = null
            }
        }
    }
}
