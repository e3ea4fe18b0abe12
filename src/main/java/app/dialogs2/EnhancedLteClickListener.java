/*
 * Dialog button handler whose code picks the behaviour: 0 dismisses the owning fragment, and any
 * other value starts the network-settings intent with an argument naming the enhanced LTE entry,
 * then dismisses the dialog.
 */
package app.dialogs2;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

public final class EnhancedLteClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public final AttStatusWarningDialogFragment fragment;

    public EnhancedLteClickListener(AttStatusWarningDialogFragment fragment, int code) {
        this.action = code;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        AttStatusWarningDialogFragment frag = this.fragment;
        switch (action) {
            case 0:
                frag.dismiss();
                break;
            default:
                try {
                    Intent intent = new Intent("com.samsung.android.app.telephonyui.action.OPEN_NET_SETTINGS");
                    intent.putExtra(":settings:fragment_args_key", "ENHANCED_4G_LTE");
                    frag.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                break;
        }
    }
}
