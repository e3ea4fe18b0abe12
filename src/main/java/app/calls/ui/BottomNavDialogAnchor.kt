/*
 * Logs selection and navigation events for a contact list screen and places a dialog next to a
 * bottom navigation bar. The caller sets dialog and then calls attachToBottomNav, which registers
 * a layout listener and a dismiss listener that both receive this object. Each time
 * positionDialogAnchor runs, it re-points the dialog at the centre of the menu item. The dialog
 * field is the shared state: attachToBottomNav needs it to be non-null, and positionDialogAnchor
 * does nothing while it is null or hidden.
 */
package app.calls.ui

import androidx.appcompat.app.AlertDialog
import android.graphics.Point
import android.view.View
import app.ui.progress.ProgressDialog
import app.Logger2
import app.common.StatisticLogger
import app.dialer.search2.DialogDismissListener
import app.dialer.search2.DispatchingLayoutChangeListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.contacts.list2.ContactListPresenter
import com.samsung.android.sem.semSetAnchor

class BottomNavDialogAnchor(
    val callerActivityType: Int,
    val presenter: ContactListPresenter
) {
    var bottomNavListener: ProgressDialog? = null

    /**
     * Must be assigned before attachToBottomNav is called, because that method's !! dereferences
     * throw NullPointerException otherwise.
     */
    var dialog: AlertDialog? = null

    var layoutChangeListener: DispatchingLayoutChangeListener? = null

    fun logSelectionEvent(isSelected: Boolean, wasSelected: Boolean, isRecentFilter: Boolean) {
        // Only caller type 1 logs anything here. wasSelected is checked before isSelected, so with
        // both true and isRecentFilter true the code sent is 4226.
        if (callerActivityType == 1) {
            if (wasSelected) {
                StatisticLogger.sendLog("409", if (isRecentFilter) "4226" else "4584")
            } else if (isSelected) {
                StatisticLogger.sendLog("409", if (isRecentFilter) "4220" else "4221")
            } else {
                StatisticLogger.sendLog("409", if (isRecentFilter) "4214" else "4215")
            }
        }
    }

    fun logNavigationEvent(hasSelection: Boolean, isFirstOpen: Boolean, isRecentFilter: Boolean) {
        if (callerActivityType == 1) {
            // For caller type 1, isFirstOpen is checked before hasSelection. Any other caller type
            // logs one of two codes under 121 and ignores both of those flags.
            if (isFirstOpen) {
                StatisticLogger.sendLog("409", if (isRecentFilter) "4583" else "4224")
            } else if (hasSelection) {
                StatisticLogger.sendLog("409", if (isRecentFilter) "4228" else "4227")
            } else {
                StatisticLogger.sendLog("409", if (isRecentFilter) "4223" else "4222")
            }
        } else {
            StatisticLogger.sendLog("121", if (isRecentFilter) "1631" else "1632")
        }
    }

    fun attachToBottomNav(bottomNav: BottomNavigationView, menuItemId: Int) {
        layoutChangeListener = DispatchingLayoutChangeListener(1, this)
        bottomNav.addOnLayoutChangeListener(layoutChangeListener)
        dialog!!.setOnDismissListener(DialogDismissListener(bottomNav, this, 1))
        // If the bar has no view with this id, the dialog gets no anchor here.
        bottomNav.findViewById<View>(2131362996)?.let { menuItem ->
            dialog!!.semSetAnchor(menuItem, menuItemId)
        }
    }

    companion object {
        @JvmStatic
        fun positionDialogAnchor(anchor: BottomNavDialogAnchor, bottomNav: View) {
            if (!Logger2.isRestricted() && anchor.dialog?.isShowing == true) {
                val outPoint = Point()
                val location = IntArray(2)
                bottomNav.findViewById<View>(2131362996)?.let { menuItem ->
                    menuItem.getLocationOnScreen(location)
                    // Takes the centre of the item on screen: an item at (100, 2000) that is 80 by
                    // 60 gives (140, 2030).
                    outPoint.x = location[0] + menuItem.width / 2
                    outPoint.y = location[1] + menuItem.height / 2
                    anchor.dialog!!.semSetAnchor(outPoint.x, outPoint.y)
                }
            }
        }
    }
}
