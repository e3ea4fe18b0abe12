/*
 * Shows a single-choice list of keypad layout labels taken from the arguments, with the current
 * type preselected. List taps update selectedKeypadType through selectionListener, and only the
 * positive button reports it, so cancelling sends no result.
 */
package dialer.dialog;

import app.addtocontacts.dialog.BaseDialogFragment;
import androidx.appcompat.app.AlertDialog;
import app.dialog.AlertDialogParams;

import app.dialog.DialogBuilder;


import android.app.Dialog;
import android.os.Bundle;

public class KoreanKeypadLayoutDialog extends BaseDialogFragment {
    /**
     * Index into the label array; it starts as the passed-in type and follows each tap.
     */
    public int selectedKeypadType;
    public final KeypadLayoutClickListener selectionListener = new KeypadLayoutClickListener(this, 0);

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Bundle bundle2 = getArguments();
        CharSequence[] charSequenceArray = bundle2.getCharSequenceArray("korean_keypad_layout");
        // getArguments must be non-null; a missing type key reads as 0, which preselects the first
        // label.
        this.selectedKeypadType = bundle2.getInt("dialpad_setting_korea_keypad_type");
        DialogBuilder builder = createDialogBuilder();
        builder.setTitleRes(2131952428);
        int checkedItem = this.selectedKeypadType;
        KeypadLayoutClickListener listener = this.selectionListener;
        AlertDialogParams params = (AlertDialogParams) builder.target;
        params.items = charSequenceArray;
        params.onClickListener = listener;
        params.checkedItem = checkedItem;
        params.isSingleChoice = true;
        builder.setNegativeButtonRes(2131951859, null);
        builder.setPositiveButtonRes(2131952782, new KeypadLayoutClickListener(this, 1));
        AlertDialog dialog = builder.build();
        prepareDialog(dialog);
        return dialog;
    }
}
