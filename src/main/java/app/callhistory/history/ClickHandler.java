package app.callhistory.history;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.addtocontacts.dialog.AddTagDialogFragment;
import app.addtocontacts.dialog.TagState;

/**
 * A button click listener with one kind so far. Kind 9 is the add-tag dialog's Save button
 * (AddContactShowListener sets it on show): target is the AddTagDialogFragment, dialog its
 * AlertDialog and payload the save listener (ActionClickListener kind 5). Any other kind throws.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final AlertDialog dialog;
    public final Object payload;
    public final int kind;

    public ClickHandler(Object target, AlertDialog dialog, Object payload, int kind) {
        this.target = target;
        this.dialog = dialog;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 9: {
                AddTagDialogFragment fragment = (AddTagDialogFragment) target;
                // While the number is still being checked the save waits: the request is kept and
                // the button turned off; updateState clicks Save again once checking ends.
                if (fragment.getTagState() == TagState.CHECKING) {
                    fragment.setAutoSaveRequested(true);
                    fragment.updateSaveButton(dialog, fragment.getTagText());
                } else {
                    // The save listener writes the result and dismisses the dialog.
                    ((DialogInterface.OnClickListener) payload).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                break;
            }
            default:
                throw new IllegalStateException("ClickHandler: unknown kind " + kind);
        }
    }
}
