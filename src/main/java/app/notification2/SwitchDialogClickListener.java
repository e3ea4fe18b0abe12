/*
 * Handles a click on the slot-switch dialog: it may save a choice to stop showing the dialog, then
 * switches the activity to the stored slot and closes it.
 */
package app.notification2;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.samsung.android.dialer.notification.view.NotificationActionActivity;

import app.dialer.data.DialerPreferenceModel;

public final class SwitchDialogClickListener implements DialogInterface.OnClickListener {
    public final NotificationActionActivity activity;
    public final CheckBox checkBox;
    public final int slot;
    public final DialerPreferenceModel prefs;

    public SwitchDialogClickListener(CheckBox checkBox, DialerPreferenceModel dataStore, NotificationActionActivity activity, int slot) {
        this.checkBox = checkBox;
        this.prefs = dataStore;
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = NotificationActionActivity.DEFAULT_VALUE;
        // The preference is written before switching, and only when the box is ticked; an unticked
        // box leaves any earlier value unchanged.
        if (this.checkBox.isChecked()) {
            this.prefs.putBoolean("do_not_show_two_phone_switch_dialog", true);
        }
        // Every button, whatever the value of which, switches and finishes.
        this.activity.switchUser(this.slot);
        this.activity.finish();
    }
}
