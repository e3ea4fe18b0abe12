/*
 * Click handler for the status warning dialog's buttons. Its behavior is picked by the action
 * number given at construction.
 */
package app.videocall.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Action 0 calls the fragment's dismiss(). Any other action opens the network settings
 * screen with the enhanced LTE entry as its argument.
 */
public final class FragmentActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final StatusWarningDialogFragment fragment;

    public FragmentActionListener(StatusWarningDialogFragment dialogFragment, int action) {
        this.action = action;
        this.fragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                this.fragment.dismiss();
                return;
            default: {
                // Starting the activity from the fragment needs the fragment to be attached. Only
                // a missing settings screen is caught and printed, and the dialog is dismissed
                // either way.
                androidx.fragment.app.Fragment host = this.fragment;
                try {
                    Intent intent = new Intent("com.samsung.android.app.telephonyui.action.OPEN_NET_SETTINGS");
                    intent.putExtra(":settings:fragment_args_key", "ENHANCED_4G_LTE");
                    host.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
