/*
 * Base dialog fragment that, on dismiss, clears window flag bit 2 (the dim-behind flag) and sets
 * the dim amount to zero. The normal dismiss handling runs afterwards.
 */
package app.calendar;

import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public abstract class NoDimDialogFragment extends DialogFragment {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The dialog and its window may both be missing here, for example before the dialog has
        // been created.
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();

            // 배경 딤 없애기
            attributes.flags &= ~2;
            attributes.dimAmount = 0.0f;
            getDialog().getWindow().setAttributes(attributes);
        }
        super.onDismiss(dialogInterface);
    }
}
