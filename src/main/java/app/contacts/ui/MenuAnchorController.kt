/*
 * Serves the contact list's delete dialog. It sends screen-log events keyed on the caller type and
 * anchors the dialog to the delete item of a bottom navigation bar. The dialog must be assigned
 * before attachToMenu, which records the bar, registers a layout-change dispatcher and a dismiss
 * listener, and sets the first anchor. positionDeleteAnchor later moves the anchor to the delete
 * item's centre while the dialog is showing, unless the display flag check returns early.
 */
package app.contacts.ui

import android.graphics.Point
import android.view.View
import app.Logger2
import app.SaLogger
import app.bootstrap.ListType
import app.contacts.callbacks.ContactListListener
import app.dialer.dialog.LayoutChangeDispatcher
import app.contacts.list2.ContactListPresenter
import app.ui.progress.ProgressDialog as CountProgressDialog
import androidx.appcompat.app.AlertDialog
import app.ui2.DismissListener
import app.factory3.CommonUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetAnchor

/**
 * The contact list's delete controller (log tag "ContactListDeleteController"): ContactListView
 * builds it as ContactListDeleteController(callerActivityType, presenter) and the delete dialogs'
 * listeners report to it.
 */
class MenuAnchorController(
    @JvmField val contactListState: ContactListPresenter,
    @JvmField val callerActivityType: ListType?
) {

    /**
     * ContactListView's form: callerType is the [ListType] ordinal plus one, 0 meaning none.
     */
    constructor(callerType: Int, presenter: ContactListPresenter?) :
        this(presenter!!, if (callerType == 0) null else ListType.values()[callerType - 1])

    /** The list presenter the deletes run on. */
    val presenter: ContactListPresenter
        get() = contactListState

    /** The bottom navigation the delete dialog was last anchored to (set by [attachToMenu]). */
    var anchorView: View? = null
    /**
     * This is assigned from outside; attachToMenu requires it, and positionDeleteAnchor does
     * nothing while it is null.
     */
    var dialog: AlertDialog? = null
    var progressDialog: CountProgressDialog? = null
    /**
     * Holds the dispatcher that attachToMenu most recently registered on the bar.
     */
    var layoutChangeListener: LayoutChangeDispatcher? = null

    /**
     * Logs only for the people-activity caller. Denied takes precedence over limited, so isDenied
     * and isLimited both true log the denied pair, and isPrimary picks which event of the pair is
     * sent.
     */
    fun logPeopleActivityEvent(isLimited: Boolean, isDenied: Boolean, isPrimary: Boolean) {
        if (callerActivityType == ListType.PEOPLE_ACTIVITY) {
            when {
                isDenied -> SaLogger.sendScreenLog("409", if (isPrimary) "4226" else "4584")
                isLimited -> SaLogger.sendScreenLog("409", if (isPrimary) "4220" else "4221")
                else -> SaLogger.sendScreenLog("409", if (isPrimary) "4214" else "4215")
            }
        }
    }

    fun logDialogDismissEvent(isLimited: Boolean, isDenied: Boolean, isPrimary: Boolean) {
        if (callerActivityType == ListType.PEOPLE_ACTIVITY) {
            when {
                isDenied -> SaLogger.sendScreenLog("409", if (isPrimary) "4583" else "4224")
                isLimited -> SaLogger.sendScreenLog("409", if (isPrimary) "4228" else "4227")
                else -> SaLogger.sendScreenLog("409", if (isPrimary) "4223" else "4222")
            }
        } else if ("com.samsung.android.app.contacts" != Logger2.getAppContext().packageName) {
            SaLogger.sendScreenLog("121", if (isPrimary) "1631" else "1632")
        }
    }

    /**
     * dialog must already be set, or the !! throws. The popup is anchored only when the menu
     * actually contains a delete item.
     */
    fun attachToMenu(view: BottomNavigationView, anchorMode: Int) {
        anchorView = view
        val dispatcher = LayoutChangeDispatcher(24, this)
        layoutChangeListener = dispatcher
        view.addOnLayoutChangeListener(dispatcher)
        dialog!!.setOnDismissListener(DismissListener(5, view, this))
        val deleteMenuItem = view.findViewById<View>(R.id.menu_delete)
        // Without a delete item in the menu, the dialog keeps whatever anchor it already had.
        if (deleteMenuItem != null) {
            dialog!!.semSetAnchor(deleteMenuItem, anchorMode)
        }
    }

    fun positionDeleteAnchor(view: View) {
        val context = view.context
        // A null context logs a warning and is treated as having no display, so the check below is
        // passed.
        val window = if (context == null) {
            Logger2.w("DeviceConfigUtil", "Cannot check desktop mode from null context")
            null
        } else {
            CommonUtils.getActivity(context)
        }
        
        // Nothing to reposition on a desktop-mode display
        val display = window?.display
        // With no activity or display, the method continues instead of returning.
        if (display != null && (display.flags and 0x20000) != 0) return
        
        dialog?.let { dialog ->
            if (dialog.isShowing) {
                val screenCoords = IntArray(2)
                val point = Point()
                val target = view.findViewById<View>(R.id.menu_delete)
                
                if (target != null) {
                    target.getLocationOnScreen(screenCoords)
                    // The anchor is the item's centre on screen: at (300, 2000) with size 120x80,
                    // the point is (360, 2040).
                    point.x = screenCoords[0] + target.width / 2
                    point.y = screenCoords[1] + target.height / 2
                    dialog.semSetAnchor(point.x, point.y)
                }
            }
        }
    }
}
