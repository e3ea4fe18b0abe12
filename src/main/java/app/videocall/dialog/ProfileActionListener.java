/*
 * Positive-button handler that has the fragment's call manager place a call to its callee, using
 * the SIM slot and account handle fixed at construction.
 */
package app.videocall.dialog;

import android.content.DialogInterface;

public final class ProfileActionListener implements DialogInterface.OnClickListener {
    public final StatusWarningDialogFragment fragment;
    public final int simSlot;
    public final int accountHandle;


    public ProfileActionListener(StatusWarningDialogFragment fragment, int simSlot, int accountHandle) {
        this.fragment = fragment;
        this.simSlot = simSlot;
        this.accountHandle = accountHandle;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // settingsHelper and helper are read from the fragment at click time; show is the only
        // method that sets them.
        this.fragment.settingsHelper.placeCallWithSlotId(this.fragment.helper, this.simSlot, this.accountHandle);
    }
}
