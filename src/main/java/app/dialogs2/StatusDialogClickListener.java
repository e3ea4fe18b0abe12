/*
 * Handles the buttons of StatusWarningDialogFragment, running one of five behaviors chosen by the
 * action code given at construction. The phone number and status are read from the owning fragment
 * at click time, so they reflect whatever the fragment holds when the button is pressed.
 */
package app.dialogs2;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.SaLogger;

public final class StatusDialogClickListener implements DialogInterface.OnClickListener {
    public final StatusWarningDialogFragment owner;
    /**
     * 0 cancels the dialog, 1 dials the number, 2 opens an SMS composer with
     * FLAG_ACTIVITY_CLEAR_TOP, 3 opens it without that flag, and any other value opens network
     * settings and dismisses.
     */
    public final int action;

    public StatusDialogClickListener(StatusWarningDialogFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        StatusWarningDialogFragment owner = this.owner;
        switch (action) {
            case 0:
                if(owner.status == 1){
                    // The screen event is logged only when the fragment shows status 1.
                    SaLogger.sendScreenLog("113", "3601");
                }
                
                dialog.cancel();
                break;
            case 1:
                try {
                    // Uri.fromParts escapes the number as the scheme-specific part; a missing
                    // handler is only logged.
                    owner.startActivity(new Intent("android.intent.action.CALL_PRIVILEGED", Uri.fromParts("tel",owner.phoneNumber, null)));
                    break;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            case 2:
                try {
                    int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", owner.phoneNumber, null));
                    intent.addFlags(flag);
                    owner.startActivity(intent);
                    break;
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                    break;
                }
            case 3:
                try {
                    owner.startActivity(new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", owner.phoneNumber, null)));
                    break;
                } catch (ActivityNotFoundException e3) {
                    e3.printStackTrace();
                    break;
                }
            default:
                try {
                    int flag2 = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                    // Network settings action with a root_key extra; only this path calls dismiss,
                    // and it does so even when the launch fails.
                    Intent intent2 = new Intent("com.samsung.android.app.telephonyui.action.OPEN_NET_SETTINGS");
                    intent2.putExtra("root_key", "root");
                    intent2.addFlags(flag2);
                    owner.startActivity(intent2);
                } catch (ActivityNotFoundException e4) {
                    e4.printStackTrace();
                }
                dialog.dismiss();
                break;
        }
    }
}
