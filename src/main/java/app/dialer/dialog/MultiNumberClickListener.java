/*
 * Click handler for a dialog that lists several numbers. For either kind it reads the adapter's
 * selected position, logs, passes a result to the dialog's listener, and dismisses. Kind 0 puts
 * both the position and the selected entry's data id in a Bundle under BUNDLE_EXTRA; any other
 * kind sends the position alone.
 */
package app.dialer.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import app.SaLogger;
import app.action.MultiNumberItem;
import app.addtocontacts.dialog.ResultListener;
import app.adapter.SingleChoiceAdapter;

public final class MultiNumberClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MultiNumberDialog owner;
    public final SingleChoiceAdapter item;

    public MultiNumberClickListener(MultiNumberDialog multiNumberDialog, SingleChoiceAdapter singleChoiceAdapter, int i) {
        this.kind = i;
        this.owner = multiNumberDialog;
        this.item = singleChoiceAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                // The position is read when the button is pressed, so it reflects the latest
                // choice in the single-choice adapter.
                int position = this.item.selectedPosition;
                SaLogger.sendScreenLog("101", "1512");
                MultiNumberDialog owner = this.owner;
                ResultListener listener = owner.resultListener;
                if (listener != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_MULTI_NUMBER_CLICK_POSITION", position);
                    // Precondition: the selected position must be a valid index into the dialog's
                    // numbers list, or get throws.
                    bundle.putLong("KEY_MULTI_NUMBER_CLICK_DATA_ID", ((MultiNumberItem) ((List) owner.numbers).get(position)).dataId);
                    intent.putExtra("BUNDLE_EXTRA", bundle);
                    listener.deliverResult(intent);
                }
                // Dismisses whether or not a listener exists.
                owner.dismissDialog(false, false);
                return;
            }
            default: {
                // Works like kind 0 but without the data id, so the receiver gets only
                // KEY_MULTI_NUMBER_CLICK_POSITION.
                int position = this.item.selectedPosition;
                SaLogger.sendScreenLog("101", "1511");
                MultiNumberDialog owner = this.owner;
                ResultListener listener = owner.resultListener;
                if (listener != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_MULTI_NUMBER_CLICK_POSITION", position);
                    intent.putExtra("BUNDLE_EXTRA", bundle);
                    listener.deliverResult(intent);
                }
                owner.dismissDialog(false, false);
                return;
            }
        }
    }
}
