/*
 * Dialog button handler that only logs an event. alternate chooses logDialogDismissEvent,
 * otherwise logPeopleActivityEvent, each called with value, false and true.
 */
package app.contacts.ui;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MenuAnchorController controller;
    public final boolean value;
    public final boolean alternate;

    public DialogClickListener(MenuAnchorController menuAnchorController, boolean z, boolean z2) {
        this.controller = menuAnchorController;
        this.value = z;
        this.alternate = z2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MenuAnchorController menuAnchorController = this.controller;
        boolean z = this.value;
        // The final true separates this path from the confirm path in DeleteConfirmListener, which
        // passes false there.
        if (this.alternate) {
            menuAnchorController.logDialogDismissEvent(z, false, true);
        } else {
            menuAnchorController.logPeopleActivityEvent(z, false, true);
        }
    }
}
