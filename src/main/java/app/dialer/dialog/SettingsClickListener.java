/*
 * Dialog button handler. Kind 0 gives the result listener an Intent for the system app-details
 * settings screen of one fixed package and then dismisses; any other kind only dismisses.
 */
package app.dialer.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.addtocontacts.dialog.ResultListener;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RenlaToDialog owner;

    public SettingsClickListener(RenlaToDialog renlaToDialog, int i) {
        this.kind = i;
        this.owner = renlaToDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                RenlaToDialog owner = this.owner;
                ResultListener listener = owner.resultListener;
                if (listener != null) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package: URI names which app's details page the settings action opens.
                    intent.setData(Uri.parse("package:com.sec.android.app.firewall"));
                    listener.deliverResult(intent);
                }
                // Dismisses even when there is no listener, so the dialog closes on either button.
                owner.dismissDialog(false, false);
                return;
            }
            default:
                this.owner.dismissDialog(false, false);
                return;
        }
    }
}
