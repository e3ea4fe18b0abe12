/*
 * OK-button handler that places a call through the fragment's callback, passing its actionHandler
 * with the slot and account handle fixed at construction; the fragment fields are read only at
 * click time.
 */
package app.dialogs2;

import android.content.DialogInterface;

public final class DialogSlotClickListener implements DialogInterface.OnClickListener {
    public final AttStatusWarningDialogFragment fragment;
    public final int slotId;
    public final int accountHandle;

    public DialogSlotClickListener(AttStatusWarningDialogFragment fragment, int slotId, int accountHandle) {
        this.fragment = fragment;
        this.slotId = slotId;
        this.accountHandle = accountHandle;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.callback.placeCallWithSlotId(fragment.actionHandler, slotId, accountHandle);
    }
}
