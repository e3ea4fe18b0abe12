/*
 * Removes the dim-behind flag and zeroes the dim amount on the dialog's window as it is dismissed,
 * then passes on to the superclass handling; nothing is changed when there is no dialog or window.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.WindowManager;

public abstract class BaseDialogFragment extends app.addtocontacts.dialog.BaseDialogFragment {

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.0f;
            getDialog().getWindow().setAttributes(layoutParams);
        }
        super.onDismiss(dialogInterface);
    }
}
