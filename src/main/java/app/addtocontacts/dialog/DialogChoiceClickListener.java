/*
 * Forwards a click on a choice row to AddToContactsDialog.sendResult: mode 0 sends position 0, and
 * any other mode sends position 1.
 */
package app.addtocontacts.dialog;

import android.view.View;

public final class DialogChoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final AddToContactsDialog owner;

    public DialogChoiceClickListener(AddToContactsDialog addToContactsDialog, int mode) {
        this.mode = mode;
        this.owner = addToContactsDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.owner.sendResult(0);
                return;
            // Any mode other than 0 is treated as the second choice.
            default:
                this.owner.sendResult(1);
                return;
        }
    }
}
