/*
 * Clears a call log fragment's reference to an add-tag dialog when run, but only if the fragment
 * still points at the same dialog instance. Both opcode branches act alike.
 */
package calllog.ui;

import app.addtocontacts.dialog.AddTagDialogFragment;

public final class PrimaryFieldResetRunnable implements Runnable {
    public final int $opcode;
    public final CallLogFragment owner;
    public final AddTagDialogFragment target;

    public PrimaryFieldResetRunnable(CallLogFragment callLogFragment, AddTagDialogFragment addTagDialogFragment, int opcode) {
        this.$opcode = opcode;
        this.owner = callLogFragment;
        this.target = addTagDialogFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$opcode) {
            case 0:
                AddTagDialogFragment addTagDialogFragment = this.target;
                CallLogFragment callLogFragment = this.owner;
                // The check compares references: if the fragment has stored a different dialog
                // since this runnable was created, that newer reference is left in place.
                if (callLogFragment.addTagDialog == addTagDialogFragment) {
                    callLogFragment.addTagDialog = null;
                    return;
                }
                return;
            default:
                AddTagDialogFragment addTagDialogFragment2 = this.target;
                CallLogFragment callLogFragment2 = this.owner;
                if (callLogFragment2.addTagDialog == addTagDialogFragment2) {
                    callLogFragment2.addTagDialog = null;
                    return;
                }
                return;
        }
    }
}
