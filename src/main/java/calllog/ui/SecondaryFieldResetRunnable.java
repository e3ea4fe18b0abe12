/*
 * Clears a call log fragment's reference to an add-to-contacts dialog when run, but only if the
 * fragment still holds that exact dialog instance. Both opcode branches behave the same.
 */
package calllog.ui;

import app.addtocontacts.dialog.AddToContactsDialog;

public final class SecondaryFieldResetRunnable implements Runnable {
    public final int $opcode;
    public final CallLogFragment owner;
    public final AddToContactsDialog target;

    public SecondaryFieldResetRunnable(CallLogFragment callLogFragment, AddToContactsDialog addToContactsDialog, int opcode) {
        this.$opcode = opcode;
        this.owner = callLogFragment;
        this.target = addToContactsDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$opcode) {
            case 0:
                AddToContactsDialog addToContactsDialog = this.target;
                CallLogFragment callLogFragment = this.owner;
                // The check compares references, so a dialog stored after this runnable was
                // created survives, and only the dialog this runnable was built with is dropped.
                if (callLogFragment.addToContactsDialog == addToContactsDialog) {
                    callLogFragment.addToContactsDialog = null;
                    return;
                }
                return;
            default:
                AddToContactsDialog addToContactsDialog2 = this.target;
                CallLogFragment callLogFragment2 = this.owner;
                if (callLogFragment2.addToContactsDialog == addToContactsDialog2) {
                    callLogFragment2.addToContactsDialog = null;
                    return;
                }
                return;
        }
    }
}
