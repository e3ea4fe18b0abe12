/*
 * Runs when delete is confirmed in the contacts dialog. It logs the click, records one of two
 * events chosen by deleteAll, then passes deleteSelected to the presenter's performDeleteContacts.
 */
package app.contacts.ui;

import android.content.DialogInterface;

import app.Logger2;
import app.contacts.list2.ContactListPresenter;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final MenuAnchorController controller;
    public final boolean keepCallLog;
    public final boolean deleteSelected;
    public final boolean deleteAll;

    public DeleteConfirmListener(MenuAnchorController menuAnchorController, boolean z, boolean z2, boolean z3) {
        this.controller = menuAnchorController;
        this.keepCallLog = z;
        this.deleteSelected = z2;
        this.deleteAll = z3;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MenuAnchorController menuAnchorController = this.controller;
        // Calling getClass() throws NullPointerException right away if controller is null.
        menuAnchorController.getClass();
        boolean z = this.deleteSelected;
        Logger2.logInfo("ContactListDeleteController", "Delete button is clicked : " + z);
        boolean z2 = this.keepCallLog;
        boolean z3 = this.deleteAll;
        // deleteAll chooses logDialogDismissEvent instead of logPeopleActivityEvent. Both receive
        // keepCallLog followed by false and false, unlike DialogClickListener, which passes true
        // as the last argument.
        if (z3) {
            menuAnchorController.logDialogDismissEvent(z2, false, false);
        } else {
            menuAnchorController.logPeopleActivityEvent(z2, false, false);
        }
        ((ContactListPresenter) menuAnchorController.contactListState).performDeleteContacts(z);
    }
}
