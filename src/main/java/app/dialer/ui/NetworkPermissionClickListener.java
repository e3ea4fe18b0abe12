/*
 * Click handler for NetworkPermissionDialog that stores the user's choice in the settings store
 * and broadcasts it. Choice 0 stores 1 and sends net_status true, and any other choice stores 0
 * and sends false. setPackage limits each broadcast to a single receiving package.
 */
package app.dialer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import da.ObserverRegistry;
import app.dialer.data.PreferenceModel;

public final class NetworkPermissionClickListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final NetworkPermissionDialog dialog;

    public NetworkPermissionClickListener(NetworkPermissionDialog dialog, int i) {
        this.choice = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Switches on the choice fixed at construction; the clicked button index passed in is
        // ignored.
        switch (this.choice) {
            case 0:
                ((PreferenceModel) ObserverRegistry.getSettingsStore()).putInt(1, "network_permission_status_chn");
                // Both choices use the same action string, so only the net_status extra differs
                // between the two broadcasts.
                Intent intent = new Intent("com.samsung.android.dialer.action.NETWORK_SELECTION");
                intent.setPackage("com.samsung.android.app.telephonyui");
                intent.putExtra("net_status", true);
                // When getContext() returns null, the stored value stays written but no broadcast is sent.
                Context context = this.dialog.getContext();
                if (context != null) {
                    context.sendBroadcast(intent);
                    return;
                }
                return;
            default:
                ((PreferenceModel) ObserverRegistry.getSettingsStore()).putInt(0, "network_permission_status_chn");
                Intent intent2 = new Intent("com.samsung.android.dialer.action.NETWORK_SELECTION");
                intent2.setPackage("com.samsung.android.app.telephonyui");
                intent2.putExtra("net_status", false);
                Context context2 = this.dialog.getContext();
                if (context2 != null) {
                    context2.sendBroadcast(intent2);
                    return;
                }
                return;
        }
    }
}
