/*
 * A click listener for a two-option dialog. Mode 0 logs screen event "1842" and calls
 * openContactEditor(0) on the controller's delegate, and any other mode logs "1843" and passes 1.
 * Both then dismiss the dialog held in controller.presenter, if there is one, and clear that
 * field.
 */
package app.ui.listeners;

import android.view.View;

import app.SaLogger;
import app.callhistory.CallHistoryBottomNavController;
import app.delegate.ActionHelperCommon;
import androidx.appcompat.app.AlertDialog;
import app.dialog.ThemedDialog;

public final class SimDialogClickListener implements View.OnClickListener {
    public final ActionHelperCommon controller;
    public final int mode;

    public SimDialogClickListener(final ActionHelperCommon controller, final int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                // The log is sent before the delegate cast, so it goes out even if that cast
                // throws.
                SaLogger.sendScreenLog("111", "1842");
                ((CallHistoryBottomNavController) controller.delegate).openContactEditor(0);
                // The presenter must be an AlertDialog or null, or the cast throws.
                AlertDialog dialog = (AlertDialog) this.controller.presenter;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Clearing presenter drops the reference, so a later click finds null and skips
                // the dismiss.
                this.controller.presenter = null;
                break;
            default:
                SaLogger.sendScreenLog("111", "1843");
                ((CallHistoryBottomNavController) controller.delegate).openContactEditor(1);
                AlertDialog currentDialog = (AlertDialog) this.controller.presenter;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                this.controller.presenter = null;
                break;
        }
    }
}
