/*
 * Negative-button handler that logs only when its status is 12, then cancels the dialog whatever
 * the status or button pressed.
 */
package app.dialogs2;

import android.content.DialogInterface;

import app.Logger2;

public final class AttStatusCancelListener implements DialogInterface.OnClickListener {
    public final int status;

    public AttStatusCancelListener(int status) {
        this.status = status;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (status == 12) {
            Logger2.logInfo("RCS-AttStatusWarningDialogFragment", "Status = STATUS_CHECK.LIMIT_DATA_USAGE_STATUS");
        }
        dialog.cancel();
    }
}
