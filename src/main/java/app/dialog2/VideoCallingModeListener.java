/*
 * One listener class serves two roles for MakeVideoCallDialog, chosen by action. With action 0,
 * each list tap stores its position in the dialog's selectedItem and logs it. With any other
 * action, the stored position is mapped to a mode, kept in configValue and written under
 * "video_calling_mode" through the dialog's choiceListener. The two roles share state only through
 * the dialog's selectedItem and configValue fields, so a tap must come first for a new mode to be
 * stored.
 */
package app.dialog2;

import android.content.DialogInterface;

import app.SaLogger;

import app.calls.PhoneCommonModelSet;

import app.settings.SettingModel;

import backup.BackupHelper;

public final class VideoCallingModeListener implements DialogInterface.OnClickListener {
    // 0 records the picked item, any other value stores the chosen mode
    public final int action;
    public final MakeVideoCallDialog settings;

    public VideoCallingModeListener(MakeVideoCallDialog makeVideoCallDialog, int action) {
        this.action = action;
        this.settings = makeVideoCallDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                this.settings.selectedItem = which;
                // The position is zero-based, so the logged detail is one-based: position 0 logs
                // "1".
                SaLogger.logEventDetail("101", "1133", "" + (which + 1));
                return;
            default:
                MakeVideoCallDialog makeVideoCallDialog = this.settings;
                int selectedIndex = makeVideoCallDialog.selectedItem;
                // With no tap recorded (-1), configValue keeps its earlier value, and that value
                // is still written below.
                if (selectedIndex != -1) {
                    // Map the picked list position to the stored mode value
                    int mode = -1;
                    // Positions 0, 1 and 2 map to modes 1, 2 and 0; any other position gives -1.
                    if (selectedIndex != 0) {
                        if (selectedIndex != 1) {
                            if (selectedIndex == 2) {
                                mode = 0;
                            }
                        } else {
                            mode = 2;
                        }
                    } else {
                        mode = 1;
                    }
                    makeVideoCallDialog.configValue = mode;
                }
                BackupHelper backupHelper = makeVideoCallDialog.choiceListener;
                // Without a choiceListener nothing is stored, but the event below is still logged.
                if (backupHelper != null) {
                    int configValue = makeVideoCallDialog.configValue;
                    ((SettingModel) ((PhoneCommonModelSet) backupHelper.data).getSettingModel()).store.putInt(configValue, "video_calling_mode");
                }
                SaLogger.logEvent("101", "1135");
                return;
        }
    }
}
