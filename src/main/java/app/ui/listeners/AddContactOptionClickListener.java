package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import app.callhistory.CallHistoryBottomNavController;
import app.delegate.ActionHelperCommon;

/**
 * One row of the call history's "add to contacts" dialog. option is the row's index in
 * R.array.unsaved_call_log_add_items: 0 creates a new contact, 1 adds the number to an existing
 * one; it is handed to the bar's openContactEditor as its editor type (0 insert, 1 insert or
 * edit). The dialog the bar kept in addDialog is closed first.
 */
public final class AddContactOptionClickListener implements View.OnClickListener {
    public final ActionHelperCommon controller;
    public final int option;

    public AddContactOptionClickListener(final ActionHelperCommon controller, final int option) {
        this.controller = controller;
        this.option = option;
    }

    @Override
    public final void onClick(final View view) {
        final Object dialog = controller.addDialog;
        if (dialog instanceof Dialog) {
            ((Dialog) dialog).dismiss();
        }
        ((CallHistoryBottomNavController) controller.delegate).openContactEditor(option);
    }
}
