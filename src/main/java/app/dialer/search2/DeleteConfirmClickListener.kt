/*
 * Handles the positive button of a delete confirmation. Built with a ContactListDeleteController
 * (kind 0), it sends a statistics event and runs the delete; built with a BottomNavDialogAnchor
 * (kind 1), it only logs.
 */
package app.dialer.search2

import android.content.DialogInterface
import app.calls.ui.BottomNavDialogAnchor
import app.Logger2
import app.common.StatisticLogger

class DeleteConfirmClickListener : DialogInterface.OnClickListener {

    val kind: Int
    val target: Any
    val isDeleteAllAction: Boolean

    constructor(isDeleteAllAction: Boolean, controller: ContactListDeleteController) {
        kind = 0
        this.isDeleteAllAction = isDeleteAllAction
        target = controller
    }

    constructor(navController: BottomNavDialogAnchor, isDeleteAllAction: Boolean) {
        kind = 1
        target = navController
        this.isDeleteAllAction = isDeleteAllAction
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        val listener = this

        when (kind) {
            1 -> {
                val target = listener.target as BottomNavDialogAnchor
                Logger2.logInfo("ContactListDeleteController", "Cancel button is clicked")
                // isDeleteAllAction chooses between the navigation event and the selection event;
                // no delete is run on this path.
                if (listener.isDeleteAllAction) {
                    target.logNavigationEvent(false, true, true)
                } else {
                    target.logSelectionEvent(false, true, true)
                }
                return
            }
        }

        // Every kind other than 1 reaches here, which requires target to be a
        // ContactListDeleteController.
        val controller = listener.target as ContactListDeleteController
        val sectionText = if (listener.isDeleteAllAction) "1876" else "1567"
        StatisticLogger.sendLog("151", sectionText)

        controller.presenter.performDeleteItems()
    }
}
