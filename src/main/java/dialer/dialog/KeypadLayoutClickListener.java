/*
 * Handles both clicks of KoreanKeypadLayoutDialog through one class. With action 0 it tracks list
 * taps, and with any other action it reports the stored choice to the dialog's target fragment and
 * closes the dialog.
 */
package dialer.dialog;

import app.Logger2;

import android.content.DialogInterface;
import android.content.Intent;

public final class KeypadLayoutClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final KoreanKeypadLayoutDialog owner;

    public KeypadLayoutClickListener(KoreanKeypadLayoutDialog koreanKeypadLayoutDialog, int action) {
        this.action = action;
        this.owner = koreanKeypadLayoutDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        KoreanKeypadLayoutDialog koreanKeypadLayoutDialog = this.owner;
        // Action 0 records the chosen item; any other action returns the choice to the target fragment.
        switch (this.action) {
            case 0:
                Logger2.log("DialpadKoreanKeypadLayoutDialog", "selected item : " + i);
                // For list clicks, i is the tapped row's position, so it indexes the dialog's
                // layout labels.
                koreanKeypadLayoutDialog.selectedKeypadType = i;
                return;
            default: {
                Intent intent = new Intent();
                intent.putExtra("korean_keypad_layout", koreanKeypadLayoutDialog.selectedKeypadType);
                // The target fragment must be set before the button is pressed. The result code -1
                // is Activity.RESULT_OK, and the choice travels in the "korean_keypad_layout"
                // extra.
                koreanKeypadLayoutDialog.getTargetFragment().onActivityResult(koreanKeypadLayoutDialog.getTargetRequestCode(), -1, intent);
                koreanKeypadLayoutDialog.dismissDialog();
                return;
            }
        }
    }
}
