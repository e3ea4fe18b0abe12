/*
 * A dialog button listener with two kinds fixed by which constructor is used. Kind 0 belongs to
 * DeleteConfirmController: it logs a screen event and has the presenter delete. Kind 1 belongs to
 * MenuAnchorController and only logs. deleteMode chooses the screen-log ID in kind 0 and the
 * logging method in kind 1.
 */
package app.dialer.belvero;

import android.content.DialogInterface;

import app.Logger2;
import app.SaLogger;
import app.contacts.ui.MenuAnchorController;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final int type;
    public final boolean deleteMode;
    public final Object target;

    /**
     * Constructor for kind 0. The which argument is never read, so whichever button this is
     * attached to triggers the delete.
     */
    public DeleteCancelListener(boolean deleteMode, DeleteConfirmController deleteConfirmController) {
        this.type = 0;
        this.deleteMode = deleteMode;
        this.target = deleteConfirmController;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                DeleteConfirmController deleteConfirmController = (DeleteConfirmController) this.target;
                // The event ID depends on deleteMode, and the log is sent before the deletion
                // starts.
                SaLogger.sendScreenLog("151", this.deleteMode ? "1876" : "1567");
                // Kind 0 is the confirmation dialog's positive (delete) button: the selection is deleted.
                deleteConfirmController.getPresenter().performDeleteItems();
                return;
            default:
                MenuAnchorController menuAnchorController = (MenuAnchorController) this.target;
                // The only effect is a null check: a null controller throws NullPointerException
                // here, before anything is logged.
                menuAnchorController.getClass();
                Logger2.debug("ContactListDeleteController", "Cancel button is clicked");
                // deleteMode true logs a dialog-dismiss event and false logs a people-activity
                // event, both with the same three flags.
                if (this.deleteMode) {
                    menuAnchorController.logDialogDismissEvent(false, true, true);
                    return;
                } else {
                    menuAnchorController.logPeopleActivityEvent(false, true, true);
                    return;
                }
        }
    }

    /**
     * Constructor for kind 1.
     */
    public DeleteCancelListener(MenuAnchorController menuAnchorController, boolean deleteMode) {
        this.type = 1;
        this.target = menuAnchorController;
        this.deleteMode = deleteMode;
    }
}
