/*
 * Shows a two-button alert dialog with fixed title and message resources, and pins it to the
 * inherited anchorView when one is set. The anchor is applied once when the dialog is created;
 * updateAnchor reapplies it to a dialog that already exists and is showing, and does nothing
 * otherwise.
 */
package dialer.dialog;

import app.addtocontacts.dialog.BaseDialogFragment;
import app.calls.ui.DialogButtonClickListener;
import app.dialer.search2.DispatchingLayoutChangeListener;
import app.dialog.DialogBuilder;
import app.dialog2.DialogClickListener;


import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import com.samsung.android.sem.SemViewCompat;

public class AnchoredDialog extends BaseDialogFragment {
    public DispatchingLayoutChangeListener helperView;

    /**
     * The null check covers calls made before onCreateDialog has produced a dialog or after it is
     * gone.
     */
    public static void updateAnchor(AnchoredDialog anchoredDialog) {
        if (anchoredDialog.getDialog() != null) {
            if (anchoredDialog.getDialog().isShowing()) {
                SemViewCompat.semSetAnchor(anchoredDialog.getDialog(), anchoredDialog.anchorView);
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        DialogBuilder dialogBuilder = new DialogBuilder(getContext(), 2132017608);
        dialogBuilder.setTitleRes(2131952742);
        dialogBuilder.setMessageResId(2131952741);
        dialogBuilder.setNegativeButtonRes(2131951859, new DialogButtonClickListener(17));
        dialogBuilder.setPositiveButtonRes(2131951671, new DialogClickListener(16, this));
        Dialog dialog = dialogBuilder.build();
        View view = this.anchorView;
        // Without an anchor the dialog keeps its default placement.
        if (view != null) {
            SemViewCompat.semSetAnchor(dialog, view);
        }
        return dialog;
    }
}
