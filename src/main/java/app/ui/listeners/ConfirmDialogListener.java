/*
 * A dialog button listener that logs the CheckBox choice and then passes it on to updateBlockState
 * on the host behind the controller's delegate, which must be a CallHistoryBottomNavController.
 * The button index n is never read, so every button wired to this listener acts the same way.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.cache.DialerUtils;
import app.callhistory.CallHistoryBottomNavController;
import app.delegate.ActionHelperCommon;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;
    public final ActionHelperCommon controller;
    public final boolean invertChecked;
    public final boolean sendStats;

    public ConfirmDialogListener(final ActionHelperCommon controller, final CheckBox checkBox, final boolean sendStats, final boolean invertChecked) {
        this.controller = controller;
        this.checkBox = checkBox;
        this.sendStats = sendStats;
        this.invertChecked = invertChecked;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final boolean checked = checkBox.isChecked();
        // getClass throws NullPointerException on a null controller before anything is logged.
        controller.getClass();
        // The code encodes both flags: sendStats true gives "d" when checked and "c" otherwise,
        // and sendStats false gives "b" or "a". For example, sendStats=false with checked=true
        // logs "b". The update below then receives !invertChecked and the box's state.
        DialerUtils.logAnalyticsEvent("1790", sendStats ? checked ? "d" : "c" : checked ? "b" : "a");
        ((CallHistoryBottomNavController) controller.delegate).host.updateBlockState(!invertChecked, checkBox.isChecked());
    }
}
