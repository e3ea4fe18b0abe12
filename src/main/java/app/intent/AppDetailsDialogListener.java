package app.intent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Both modes dismiss the dialog (O1(false, false), the fragment library's dismissInternal). Only mode 0 then opens the system details page for the host's
 * package.
 */
public final class AppDetailsDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final AppActivateGuideDialog host;

    public AppDetailsDialogListener(AppActivateGuideDialog host, int i) {
        this.mode = i;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                AppActivateGuideDialog appActivateGuideDialog = this.host;
                appActivateGuideDialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package:" URI selects which app the application-details settings screen
                // shows.
                intent.setData(Uri.parse("package:" + appActivateGuideDialog.getPackageName()));
                appActivateGuideDialog.startActivity(intent);
                return;
            default:
                this.host.dismiss();
                return;
        }
    }
}
