/*
 * On a delete button click, logs the checked value and records one event on the owner. The event
 * is a navigation event when permanent is true and a selection event otherwise, each with flag and
 * two false arguments. It then asks the owner's presenter to delete contacts with checked.
 */
package app.calls.ui

import android.content.DialogInterface
import app.Logger2

class ContactDeleteButtonClickListener(
    val owner: BottomNavDialogAnchor,
    val flag: Boolean,
    val checked: Boolean,
    val permanent: Boolean
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val contactListDeleteController = this.owner
        Logger2.event("ContactListDeleteController", "Delete button is clicked : $checked")
        if (this.permanent) {
            contactListDeleteController.logNavigationEvent(this.flag, false, false)
        } else {
            contactListDeleteController.logSelectionEvent(this.flag, false, false)
        }
        // The delete runs after logging in both branches.
        contactListDeleteController.presenter.performDeleteContacts(this.checked)
    }
}
