/*
 * Builds and shows the confirmation dialog for deleting selected contacts and call logs. Its
 * message is chosen from the two counts and from whether contacts move to the trash, and its
 * positive button label is chosen the same way. showDeleteConfirmDialog keeps the dialog in the
 * dialog field. When an anchor parent is given, it also registers a layout-change listener and a
 * dismiss listener on that parent and anchors the dialog to the given view. updateAnchor later
 * moves the anchor of a showing dialog to the centre of the delete menu item. When neither count
 * is positive, no dialog is made and the presenter is told instead.
 */
package app.dialer.belvero

import app.Logger2
import android.content.Context
import android.graphics.Point
import android.view.View
import androidx.appcompat.app.AlertDialog
import logging.LogFormatter
import app.util.ContextUtils
import app.dialer.dialog.LayoutChangeDispatcher
import app.dialer.ui3.DialerListPresenter
import app.calllog9.DialpadUtils
import app.ui2.DismissListener
import app.util.AppUtils
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetAnchor

/**
 * The presenter is used here only for the case where there is nothing to delete.
 */
class DeleteConfirmController(val presenter: DialerListPresenter) {
    /**
     * Holds the last dialog built. Each showDeleteConfirmDialog call replaces it, and updateAnchor
     * reads it.
     */
    var dialog: AlertDialog? = null
    /**
     * Set only when showDeleteConfirmDialog gets an anchor parent. It is the listener added to
     * that parent.
     */
    var layoutChangeListener: LayoutChangeDispatcher? = null

    fun showDeleteConfirmDialog(
        context: Context,
        logsCount: Int,
        contactsCount: Int,
        moveToTrash: Boolean,
        anchorParent: View?,
        anchorView: View?,
        anchorPosition: Int
    ) {
        // Only logs are never moved to the trash
        var useTrash = false
        // Examples: with moveToTrash, 3 logs and 0 contacts give useTrash false, while 1 contact
        // and 2 logs give true. Without moveToTrash it is always false.
        if (moveToTrash && !(logsCount > 0 && contactsCount == 0)) {
            useTrash = true
        }
        val appContext = Logger2.getAppContext()
        val string: String?
        if (contactsCount > 0 && logsCount > 0) {
            if (moveToTrash) {
                if (contactsCount == 1 && logsCount == 1) {
                    string = appContext.getString(R.string.move_one_contact_delete_one_log_confirmation)
                } else if (contactsCount == 1) {
                    val quantityString = appContext.resources.getQuantityString(R.plurals.move_one_contact_delete_multi_log_confirmation, logsCount)
                    string = String.format(quantityString, logsCount)
                } else if (logsCount == 1) {
                    val quantityString = appContext.resources.getQuantityString(R.plurals.move_multi_contact_delete_one_log_confirmation, contactsCount)
                    string = String.format(quantityString, contactsCount)
                } else {
                    string = appContext.getString(R.string.move_multi_contact_delete_multi_log_confirmation, contactsCount, logsCount)
                }
            } else if (contactsCount == 1 && logsCount == 1) {
                string = appContext.getString(R.string.contact_log_delete_confirmation)
            } else if (contactsCount == 1) {
                string = appContext.getString(R.string.contact_multi_log_delete_confirmation, logsCount)
            } else if (logsCount == 1) {
                string = appContext.getString(R.string.multi_contact_log_delete_confirmation, contactsCount)
            } else {
                string = appContext.getString(R.string.multi_contact_multi_log_delete_confirmation, contactsCount, logsCount)
            }
        } else if (contactsCount > 0) {
            if (moveToTrash) {
                val quantityString = appContext.resources.getQuantityString(R.plurals.move_n_contact_to_the_trash, contactsCount)
                string = String.format(quantityString, contactsCount)
            } else if (contactsCount == 1) {
                string = appContext.getString(R.string.deleteConfirmation)
            } else {
                string = appContext.getString(R.string.linked_Contact_multi_delete_Confirmation, contactsCount)
            }
        } else if (logsCount > 0) {
            // Only logs take this branch whatever moveToTrash is, and this getQuantityString call
            // picks the plural and fills in the count in one step.
            string = appContext.resources.getQuantityString(R.plurals.delete_logs_count, logsCount, logsCount)
        } else {
            // This branch is reached when neither count is positive; it only logs both values, and
            // no dialog follows.
            LogFormatter.logValues(contactsCount, logsCount, "contactsCount : ", " logsCount : ", "ContactListDeleteController")
            string = null
        }
        if (string != null) {
            val okRes = R.string.ok
            // Positive label: a plain delete shows the delete text; a trash move with no logs
            // shows the move text; a trash move that also deletes logs shows OK.
            val positiveRes = if (!useTrash) R.string.menu_deleteContact else if (logsCount == 0) R.string.contact_list_move else R.string.ok
            val alertDialogBuilder = AlertDialog.Builder(context, R.style.Dialer_Theme_DayNight_Dialog_Alert)
            alertDialogBuilder.setMessage(string)
            alertDialogBuilder.setPositiveButton(positiveRes, DeleteCancelListener(useTrash, this))
            alertDialogBuilder.setNegativeButton(R.string.cancel, ConfirmDialogClickListener(useTrash, 0))
            val alertDialog = alertDialogBuilder.create()
            // A show listener is attached only to the plain-delete dialog.
            if (!useTrash) {
                alertDialog.setOnShowListener(DialogShowListener(alertDialog, context, 0))
            }
            // Dialog.create() forces the dialog's views to be built before it is anchored and
            // shown.
            alertDialog.create()
            this.dialog = alertDialog
            // Without an anchor parent the dialog is shown unanchored. With a parent but no anchor
            // view, the listeners are still added but no anchor is set.
            if (anchorParent != null) {
                Logger2.info("ContactListDeleteController", "showDeleteConfirmDialog semSetAnchor() : $anchorPosition")
                val listener = LayoutChangeDispatcher(8, this)
                layoutChangeListener = listener
                anchorParent.addOnLayoutChangeListener(listener)
                this.dialog!!.setOnDismissListener(DismissListener(1, anchorParent, this))
                if (anchorView != null) {
                    this.dialog!!.semSetAnchor(anchorView, anchorPosition)
                }
            }
            this.dialog!!.show()
            // These run after show; getButton(-2) is the negative button and getButton(-1) the
            // positive one. The positive button gets the delete label for a plain delete and the
            // OK label for a trash move.
            DialpadUtils.applyVivaAccessibility(R.string.viva_cancel, this.dialog!!.getButton(-2))
            DialpadUtils.applyVivaAccessibility(if (!useTrash) R.string.viva_delete else okRes, this.dialog!!.getButton(-1))
            return
        }
        // Reached only when no message was chosen, that is when neither count is positive.
        presenter.onNothingToDelete()
    }

    companion object {
        /** Re-anchors the shown dialog to the delete menu item inside [view]; skipped in desktop mode. */
        @JvmStatic
        fun updateAnchor(deleteConfirmController: DeleteConfirmController, view: View) {
            val context = view.context
            // A null context only logs a warning, and re-anchoring still goes ahead.
            if (context != null) {
                val displayContext = ContextUtils.getDisplayContext(context)
                if (displayContext != null) {
                    val display = displayContext.display
                    // Desktop mode display
                    if (display != null && (display.flags and 0x20000) != 0) {
                        return
                    }
                }
            } else {
                Logger2.warn("DeviceConfigUtil", "Cannot check desktop mode from null context")
            }
            val alertDialog = deleteConfirmController.dialog
            // Nothing happens unless the stored dialog exists and is showing, or if the view has
            // no delete item.
            if (alertDialog != null && alertDialog.isShowing) {
                val point = Point()
                val location = IntArray(2)
                val viewFindViewById = view.findViewById<View>(R.id.menu_delete)
                if (viewFindViewById != null) {
                    viewFindViewById.getLocationOnScreen(location)
                    // The anchor is the item's centre on screen. For example, an item at x=100
                    // with width 48 gives x = 24 + 100 = 124.
                    point.x = viewFindViewById.width / 2 + location[0]
                    point.y = viewFindViewById.height / 2 + location[1]
                    deleteConfirmController.dialog!!.semSetAnchor(point.x, point.y)
                }
            }
        }
    }
}
