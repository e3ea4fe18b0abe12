package contactsui;

import android.content.DialogInterface;

import app.Logger2;
import app.contacts.ui.MenuAnchorController;

/**
 * Cancel button of the contact delete confirm dialog: logs the cancel, and records it as a
 * dialog-dismiss event when the trash bin is on, as a people-activity event otherwise. The
 * dialog closes itself; nothing is deleted.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MenuAnchorController controller;
    public final boolean shouldShowToast;
    public final boolean isTrashBinOn;

    public DialogClickListener(MenuAnchorController controller, boolean shouldShowToast, boolean isTrashBinOn) {
        this.controller = controller;
        this.shouldShowToast = shouldShowToast;
        this.isTrashBinOn = isTrashBinOn;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MenuAnchorController menuAnchorController = this.controller;
        // Throws before anything is logged if controller is null.
        menuAnchorController.getClass();
        Logger2.debug("ContactListDeleteController", "Cancel button is clicked");
        if (this.isTrashBinOn) {
            menuAnchorController.logDialogDismissEvent(this.shouldShowToast, true, true);
        } else {
            menuAnchorController.logPeopleActivityEvent(this.shouldShowToast, true, true);
        }
    }
}
