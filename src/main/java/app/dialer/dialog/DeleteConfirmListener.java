/*
 * Button handler for a dialog fragment. Kind 0 logs a screen event, hands the fragment's items to
 * its result listener in an Intent under BUNDLE_EXTRA, and then dismisses. Any other kind logs a
 * different event and only dismisses.
 */
package app.dialer.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

import app.SaLogger;
import app.addtocontacts.dialog.ResultListener;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CallToShowDialogFragment owner;

    public DeleteConfirmListener(CallToShowDialogFragment callToShowDialogFragment, int i) {
        this.kind = i;
        this.owner = callToShowDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                SaLogger.sendScreenLog("101", "1850");
                CallToShowDialogFragment owner = this.owner;
                ResultListener listener = owner.resultListener;
                if (listener != null) {
                    Intent intent = new Intent();
                    // Copies the items into a new ArrayList, as putParcelableArrayListExtra
                    // requires, so later changes to the fragment's list do not change the extra.
                    intent.putParcelableArrayListExtra("BUNDLE_EXTRA", new ArrayList<>((Collection) owner.getItems()));
                    listener.deliverResult(intent);
                }
                // Dismisses even when there is no listener, so the dialog never stays open after
                // the button is pressed.
                owner.dismissDialog(false, false);
                return;
            }
            default:
                SaLogger.sendScreenLog("101", "1114");
                this.owner.dismissDialog(false, false);
                return;
        }
    }
}
