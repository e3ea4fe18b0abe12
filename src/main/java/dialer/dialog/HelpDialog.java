/*
 * Builds a help alert whose message has two sections, each a dash-prefixed heading, a blank line
 * and a body, with a blank line between the sections. With headings H1 and H2 and bodies B1 and
 * B2, the text is "-H1\n\nB1\n\n-H2\n\nB2". The dialog is cached and rebuilt only when absent or
 * not showing, and onPause dismisses it through the base class.
 */
package dialer.dialog;

import app.addtocontacts.dialog.BaseDialogFragment;
import androidx.appcompat.app.AlertDialog;
import app.dialog.AlertDialogParams;

import app.dialog.DialogBuilder;


import android.app.Dialog;
import android.os.Bundle;

public class HelpDialog extends BaseDialogFragment {
    public AlertDialog helpDialog;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.helpDialog;
        if (dialog == null || !dialog.isShowing()) {
            String string = getContext().getString(2131951826);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("-");
            stringBuilder.append(string);
            stringBuilder.append("\n\n");
            stringBuilder.append(getContext().getString(2131951827));
            stringBuilder.append("\n\n");
            String string2 = getContext().getString(2131951819);
            stringBuilder.append("-");
            stringBuilder.append(string2);
            stringBuilder.append("\n\n");
            stringBuilder.append(getContext().getString(2131951820));
            string = stringBuilder.toString();
            DialogBuilder dialogBuilder = new DialogBuilder(getContext(), 2132017608);
            dialogBuilder.setTitleRes(2131953296);
            ((AlertDialogParams) dialogBuilder.target).message = string;
            dialogBuilder.setPositiveButtonRes(2131952782, null);
            this.helpDialog = dialogBuilder.build();
            // prepareDialog is applied only to freshly built dialogs; a reused, showing one is
            // returned without it.
            prepareDialog(this.helpDialog);
        }
        return this.helpDialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismissDialog();
    }
}
