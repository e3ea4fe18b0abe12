/*
 * Handles the two buttons of the delete-call-log dialog. Kind 0 only sends logs, and the detail
 * depends on the filter type or on the delete-recordings checkbox. Any other kind builds a result
 * Intent from the dialog's arguments and checkbox states, delivers it, and then logs. Both paths
 * read the filter type from the arguments and map it through FilterTypeMap, where cases 1 to 3
 * take a separate logging branch.
 */
package app.dialer.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import app.Logger2;
import app.SaLogger;
import calllog4.CallLogGroup;

import app.addtocontacts.dialog.ResultListener;
import app.addtocontacts.dialog.BaseDialogFragment;

public final class DeleteOptionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DeleteCallLogDialog owner;

    public DeleteOptionListener(DeleteCallLogDialog deleteCallLogDialog, int i) {
        this.kind = i;
        this.owner = deleteCallLogDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                onCancel(this.owner);
                return;
            default:
                onConfirm(this.owner);
                return;
        }
    }

    private static void onCancel(DeleteCallLogDialog deleteCallLogDialog) {
        Bundle arguments = deleteCallLogDialog.getArguments();
        // Missing arguments or a missing filter type give null, which maps to -1 below and falls
        // to the default branch.
        CallLogGroup filterType = arguments != null ? arguments.getSerializable("KEY_DELETE_CALL_LOG_FILTER_TYPE", CallLogGroup.class) : null;
        switch (filterType == null ? -1 : FilterTypeMap.FILTER_TYPE_CASES[filterType.ordinal()]) {
            case 1:
            case 2:
            case 3:
                SaLogger.sendScreenLog("116", "1462");
                return;
            default:
                CompoundButton recordsCheckBox = deleteCallLogDialog.getDeleteRecordsCheckBox();
                // Logs "1" when the recordings checkbox exists and is checked, and "2" otherwise,
                // including when the checkbox is absent.
                SaLogger.INSTANCE.sendDetailLog("103", "1134", recordsCheckBox != null && recordsCheckBox.isChecked() ? "1" : "2");
                return;
        }
    }

    private static void onConfirm(DeleteCallLogDialog deleteCallLogDialog) {
        ResultListener l = deleteCallLogDialog.resultListener;
        boolean z = true;
        if (l != null) {
            Intent intent = new Intent();
            Bundle arguments = deleteCallLogDialog.getArguments();
            // The ids to delete are always included, as null when there are no arguments. Block
            // numbers and recording paths are added only when their checkboxes are checked.
            intent.putExtra("KEY_DELETE_CALL_LOG_ID", arguments != null ? arguments.getLongArray("KEY_DELETE_CALL_LOG_ID") : null);
            CompoundButton blockCheckBox = deleteCallLogDialog.getBlockNumbersCheckBox();
            if (blockCheckBox != null && blockCheckBox.isChecked()) {
                Bundle arguments2 = deleteCallLogDialog.getArguments();
                intent.putExtra("KEY_BLOCKING_NUMBER", arguments2 != null ? arguments2.getStringArray("KEY_BLOCKING_NUMBER") : null);
            }
            CompoundButton recordsCheckBox = deleteCallLogDialog.getDeleteRecordsCheckBox();
            if (recordsCheckBox != null && recordsCheckBox.isChecked()) {
                Bundle arguments3 = deleteCallLogDialog.getArguments();
                intent.putExtra("KEY_RECORDED_PATH", arguments3 != null ? arguments3.getStringArray("KEY_RECORDED_PATH") : null);
            }
            // The Intent is delivered before any logging. Nothing is delivered when no result
            // listener is set, but the logging below still runs.
            l.deliverResult(intent);
        }
        CompoundButton blockCheckBox = deleteCallLogDialog.getBlockNumbersCheckBox();
        if (blockCheckBox != null) {
            SaLogger.INSTANCE.sendDetailLog("101", "1732", blockCheckBox.isChecked() ? "1" : "2");
        }
        Bundle arguments4 = deleteCallLogDialog.getArguments();
        CallLogGroup filterType = arguments4 != null ? arguments4.getSerializable("KEY_DELETE_CALL_LOG_FILTER_TYPE", CallLogGroup.class) : null;
        int ordinal = filterType == null ? -1 : FilterTypeMap.FILTER_TYPE_CASES[filterType.ordinal()];
        // z stays true only for cases 1, 2 and 3.
        if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
            z = false;
        }
        if (z) {
            // Chooses the log detail by case: 1 gives "a", 2 gives "b" and 3 gives "c".
            String blockListLayout = ordinal != 1 ? ordinal != 2 ? "c" : "b" : "a";
            SaLogger.INSTANCE.sendDetailLog("116", "1463", blockListLayout);
        } else {
            CompoundButton recordsCheckBox = deleteCallLogDialog.getDeleteRecordsCheckBox();
            SaLogger.INSTANCE.sendDetailLog("103", "1135", recordsCheckBox != null && recordsCheckBox.isChecked() ? "1" : "2");
        }
        Bundle arguments5 = deleteCallLogDialog.getArguments();
        // Logs the count from the arguments, or 0 when the arguments are absent or lack the key.
        Logger2.info(BaseDialogFragment.TAG, "CallLog removed by check " + (arguments5 != null ? arguments5.getInt("KEY_DELETE_CALL_LOG_COUNT") : 0));
    }
}
