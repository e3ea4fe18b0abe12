/*
 * Handles a press on a status-warning dialog button according to the fixed action code given at
 * construction. It reads the phone number and status from the owning StatusWarningDialogFragment2.
 * Codes 0 to 3 cancel the dialog, start a privileged call, or open an SMS compose screen. Any
 * other code opens a network settings screen and then dismisses the dialog.
 */
package app.videocall.dialog;

import app.common.StatisticLogger;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * Action codes: 0 cancels, 1 calls, 2 opens SMS with FLAG_ACTIVITY_CLEAR_TOP, 3 opens SMS with
     * no flags, and any other value, such as 4, opens network settings. The dialog fragment picks
     * the code for each button.
     */
    public final int action;
    public final StatusWarningDialogFragment2 fragment;

    public ButtonClickListener(StatusWarningDialogFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                // Status 1 is the only status logged before cancelling; every other status cancels
                // without a log entry.
                if (this.fragment.status == 1) {
                    StatisticLogger.sendLog("113", "3601");
                }
                dialogInterface.cancel();
                return;
            case 1:
                StatusWarningDialogFragment2 callTarget = this.fragment;
                try {
                    // Builds a tel: URI from the fragment's number. If no activity resolves the
                    // intent, the stack trace is printed and nothing else happens.
                    callTarget.startActivity(new Intent("android.intent.action.CALL_PRIVILEGED", Uri.fromParts("tel", callTarget.number, null)));
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                StatusWarningDialogFragment2 smsTarget = this.fragment;
                try {
                    // Uses the same smsto: URI as action 3, but this intent also clears activities
                    // above any existing instance of the target.
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", smsTarget.number, null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    smsTarget.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                    return;
                }
            case 3:
                StatusWarningDialogFragment2 plainSmsTarget = this.fragment;
                try {
                    plainSmsTarget.startActivity(new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", plainSmsTarget.number, null)));
                    return;
                } catch (ActivityNotFoundException e3) {
                    e3.printStackTrace();
                    return;
                }
            default:
                Fragment settingsTarget = this.fragment;
                try {
                    // Reached for code 4 and for any unlisted code. The intent carries root_key
                    // set to root. The dismiss call sits after the try, so the dialog closes
                    // whether or not the settings screen could be started.
                    Intent intent2 = new Intent("com.samsung.android.app.telephonyui.action.OPEN_NET_SETTINGS");
                    intent2.putExtra("root_key", "root");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    settingsTarget.startActivity(intent2);
                } catch (ActivityNotFoundException e4) {
                    e4.printStackTrace();
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
