/*
 * Dialog button handler. It opens the system app details settings screen for the firewall package
 * through the controller's context, then dismisses the dialog, whichever button index i was
 * pressed.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import contactdetail.DetailMenuController;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class FirewallSettingsClickListener implements DialogInterface.OnClickListener {
    public final DetailMenuController controller;

    public FirewallSettingsClickListener(DetailMenuController contactDetailMenuController) {
        this.controller = contactDetailMenuController;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DetailMenuController contactDetailMenuController = this.controller;
        // getClass only dereferences the controller, so a null controller fails here, before the
        // intent is built or the dialog is dismissed.
        contactDetailMenuController.getClass();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:com.sec.android.app.firewall"));
        contactDetailMenuController.context.startActivity(intent);
        dialogInterface.dismiss();
    }
}
