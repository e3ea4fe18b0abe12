package linkeddelete;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.Logger2;
import app.contacts.list2.ContactListPresenter;
import app.contacts.ui.MenuAnchorController;

/**
 * Delete button of the "also delete linked contacts" confirm dialog. The checkbox is read at
 * click time, so the state the user left it in decides whether linked contacts go too.
 */
public final class LinkedDeleteClickListener implements DialogInterface.OnClickListener {
    public final MenuAnchorController controller;
    public final boolean isTrashBinOn;
    public final CheckBox linkedCheckBox;

    public LinkedDeleteClickListener(MenuAnchorController controller, boolean isTrashBinOn, CheckBox linkedCheckBox) {
        this.controller = controller;
        this.isTrashBinOn = isTrashBinOn;
        this.linkedCheckBox = linkedCheckBox;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MenuAnchorController menuAnchorController = this.controller;
        // Throws before anything is logged if controller is null.
        menuAnchorController.getClass();
        boolean deleteLinked = this.linkedCheckBox.isChecked();
        Logger2.logInfo("ContactListDeleteController", "Delete button is clicked, linked contacts too : " + deleteLinked);
        if (this.isTrashBinOn) {
            menuAnchorController.logDialogDismissEvent(false, false, false);
        } else {
            menuAnchorController.logPeopleActivityEvent(false, false, false);
        }
        ((ContactListPresenter) menuAnchorController.contactListState).performDeleteContacts(deleteLinked);
    }
}
