/*
 * Builds and shows the confirmation dialog for deleting selected contacts and call logs, and keeps
 * it positioned over a bottom navigation bar. showDeleteConfirmDialog picks the message, theme and
 * button labels from the two counts and forceDelete, wires DeleteConfirmClickListener to run
 * presenter.performDeleteItems on confirm, and stores the dialog in the dialog field. When a
 * bottom bar is given, a mode-0 DispatchingLayoutChangeListener is registered on it to call
 * updateDialogAnchor on each layout change. A DialogDismissListener removes that listener again on
 * dismiss, and anchorLayoutListener holds the registration in between.
 */
package app.dialer.search2

import android.content.Context
import android.graphics.Point
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.Logger2
import app.calllog9.DialpadUtils
import belvero.BelveRoPresenter
import app.dialog.DialogBuilder
import app.text.DebugLog
import androidx.appcompat.app.AlertDialog
import app.dialog.AlertDialogParams
import com.samsung.android.sem.semSetAnchor

class ContactListDeleteController(
    val presenter: BelveRoPresenter
) {

    var dialog: AlertDialog? = null
    var anchorLayoutListener: DispatchingLayoutChangeListener? = null

    fun showDeleteConfirmDialog(
        context: Context,
        logsCount: Int,
        contactsCount: Int,
        forceDelete: Boolean,
        bottomNav: BottomNavigationView?,
        anchorView: View,
        anchorType: Int
    ) {
        var title: String? = null
        // True only when logs alone are being deleted, e.g. logsCount 4 with contactsCount 0; this
        // keeps the plain theme and label even under forceDelete.
        val deletingOnlyLogs = logsCount > 0 && contactsCount == 0
        val headTarget: Context = Logger2.getContext()

        // This first branch covers the case where at most one count is positive. Example:
        // contactsCount 3, logsCount 0 and forceDelete false give string 2131952462 formatted with
        // 3.
        title = if (contactsCount <= 0 || logsCount <= 0) {
            when {
                contactsCount > 0 -> {
                    if (forceDelete) {
                        String.format(headTarget.resources.getQuantityString(2131820556, contactsCount), contactsCount)
                    } else if (contactsCount == 1) {
                        headTarget.getString(2131952046)
                    } else {
                        headTarget.getString(2131952462, contactsCount)
                    }
                }
                logsCount > 0 -> {
                    headTarget.resources.getQuantityString(
                        2131820547,
                        logsCount, logsCount
                    )
                }
                else -> {
                    // Both counts are zero or negative, so no message can be built; the pair is
                    // logged and the null title leads to deletion without a dialog.
                    DebugLog.logCounts("contactsCount : ", contactsCount, " logsCount : ", logsCount, "ContactListDeleteController")
                    null
                }
            }
        } else if (forceDelete) {
            when {
                contactsCount == 1 && logsCount == 1 -> headTarget.getString(2131952596)
                contactsCount == 1 -> String.format(headTarget.resources.getQuantityString(2131820557, logsCount), logsCount)
                logsCount == 1 -> String.format(headTarget.resources.getQuantityString(2131820555, contactsCount), contactsCount)
                else -> headTarget.getString(2131952595, contactsCount, logsCount)
            }
        } else {
            when {
                contactsCount == 1 && logsCount == 1 -> headTarget.getString(2131951991)
                contactsCount == 1 -> headTarget.getString(2131951993, logsCount)
                logsCount == 1 -> headTarget.getString(2131952664, contactsCount)
                else -> headTarget.getString(2131952665, contactsCount, logsCount)
            }
        }
        // With no title the delete runs at once and nothing is shown or anchored.
        if (title == null) {
            presenter.performDeleteItems()
            return
        }

        val themes = if (!forceDelete || deletingOnlyLogs) {
            2132017633
        } else {
            2132017608
        }

        var buttonRes = if (!forceDelete || deletingOnlyLogs) {
            2131952536
        } else if (logsCount == 0) {
            2131951990
        } else {
            2131952782
        }
        val builder = DialogBuilder(context, themes)
        (builder.target as AlertDialogParams).message = title
        builder.setPositiveButtonRes(buttonRes, DeleteConfirmClickListener(forceDelete, this))
        builder.setNegativeButtonRes(2131951859, DeleteDialogButtonListener(forceDelete, 0))
        dialog = builder.build()
        // Without a bottom bar the dialog is shown unanchored and no layout listener is
        // registered.
        if (bottomNav != null) {
            Logger2.logDebug("ContactListDeleteController", "showDeleteConfirmDialog semSetAnchor() : $anchorType")
            anchorLayoutListener = DispatchingLayoutChangeListener(0, this)
            bottomNav.addOnLayoutChangeListener(anchorLayoutListener)

            dialog!!.setOnDismissListener(DialogDismissListener(bottomNav, this, 0))
            dialog!!.semSetAnchor(anchorView, anchorType)
        }

        // show() must come before getButton, since AlertDialog buttons are null until the dialog
        // is created.
        dialog!!.show()

        // buttonRes is reused here for the negative button's accessibility text.
        buttonRes = if (!forceDelete)
            2131953508
        else
            2131952782

        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE.
        DialpadUtils.applyVivaAccessibility(buttonRes, dialog!!.getButton(-2))
        DialpadUtils.applyVivaAccessibility(2131953509, dialog!!.getButton(-1))
    }

    companion object {
        @JvmStatic
        fun updateDialogAnchor(controller: ContactListDeleteController, anchorView: View?) {
            // Logs the call whenever Logger2.isDebugLogEnabled() is true.
            if (Logger2.isDebugLogEnabled()) Logger2.logDebug("ContactListDeleteController", "updateDialogAnchor")
            // Re-anchors only a dialog that is still showing; a null anchorView or a missing child
            // view 2131362996 leaves it unchanged.
            controller.dialog?.let { dialog ->
                if (dialog.isShowing) {
                    val point = Point()
                    val location = IntArray(2)
                    val view = anchorView?.findViewById<View>(2131362996)
                    view?.let {
                        it.getLocationOnScreen(location)
                        // The anchor is the child's centre on screen, e.g. location (100, 1800)
                        // with size 200 by 80 gives (200, 1840).
                        point.x = location[0] + it.width / 2
                        point.y = location[1] + it.height / 2
                        controller.dialog!!.semSetAnchor(point.x, point.y)
                    }
                }
            }
        }
    }
}
