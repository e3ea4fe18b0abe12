/*
 * Runs once the AlertDialog is shown, when its buttons and window exist, and adjusts them
 * according to type. Types 0 and 2 colour the positive button with the red dialog colour, taken
 * from a Context or from a DrasaNorFragment's context. Type 1 installs CallMessageClickListener
 * handlers on the neutral and positive buttons. Type 3 may post a delayed ConfigRefreshTask for a
 * StorageFragment. Each branch casts target, so its class must match the type.
 */
package app.dialer.belvero;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.samsung.android.dialer.R;

import callmessage.CallMessageClickListener;
import callmessage.CallMessageViewManager;
import androidx.appcompat.app.AlertDialog;
import app.drasanor.DrasaNorFragment;
import app.parcel3.ConfigRefreshTask;
import app.storage.StorageFragment;

import android.view.View;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int type;
    public final AlertDialog dialog;
    public final Object target;

    public DialogShowListener(AlertDialog alertDialog2, Object target, int type) {
        this.type = type;
        this.dialog = alertDialog2;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                // -1 is BUTTON_POSITIVE, and the colour is resolved from the Context given as
                // target.
                this.dialog.getButton(-1).setTextColor(((Context) this.target).getColor(R.color.dialog_red_button_color));
                return;
            case 1:
                CallMessageViewManager callMessageViewManager = (CallMessageViewManager) this.target;
                AlertDialog alertDialog2 = this.dialog;
                // -3 is BUTTON_NEUTRAL (the frequent messages button; Cancel is the negative one). Setting
                // listeners on the button views replaces any click listener each view had before.
                alertDialog2.getButton(-3).setOnClickListener(new CallMessageClickListener(callMessageViewManager, 0));
                // The positive button gets the kind 1 handler, while the neutral button got kind
                // 0.
                alertDialog2.getButton(-1).setOnClickListener(new CallMessageClickListener(callMessageViewManager, 1));
                return;
            case 2:
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the dialog shows.
                this.dialog.getButton(-1).setTextColor(((DrasaNorFragment) this.target).requireContext().getColor(R.color.dialog_red_button_color));
                return;
            default:
                StorageFragment storageFragment = (StorageFragment) this.target;
                // Something is scheduled only when the fragment asks for a reopen; otherwise the
                // show does nothing.
                if (storageFragment.getShouldRequestReopen()) {
                    AlertDialog storageDialog = this.dialog;
                    Window window = storageDialog.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            // Posted on the decor view, so it runs on that view's UI thread 550 ms
                            // after the show. A missing window or decor view skips it without any
                            // log.
                            decorView.postDelayed(new ConfigRefreshTask(storageFragment, storageDialog), 550L);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Constructor that always fixes type 3.
     */
    public DialogShowListener(StorageFragment storageFragment, AlertDialog alertDialog2) {
        this.type = 3;
        this.target = storageFragment;
        this.dialog = alertDialog2;
    }
}
