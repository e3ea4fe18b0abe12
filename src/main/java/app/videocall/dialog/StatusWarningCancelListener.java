/*
 * Neutral-button handler that cancels the dialog, logging first when the dialog was built for
 * status 12.
 */
package app.videocall.dialog;

import android.content.DialogInterface;

import app.Logger2;

public final class StatusWarningCancelListener implements DialogInterface.OnClickListener {
    public final int status;

    public StatusWarningCancelListener(int status) {
        this.status = status;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (status == 12) {
            Logger2.info("RCS-AttStatusWarningDialogFragment", "Status = STATUS_CHECK.LIMIT_DATA_USAGE_STATUS");
        }
        // cancel rather than dismiss, so any cancel listener on the dialog runs before it is
        // dismissed.
        dialog.cancel();
    }
}
