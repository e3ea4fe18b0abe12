/*
 * Builds a themed alert dialog with two string items, whose taps go to a DialogClickListener built
 * with 18 and the caller's MultiModeHolder.
 */
package app.contacts.dialog;

import app.dialog.DialogBuilder;

import app.dialer.MultiModeHolder;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import app.dialog.AlertDialogParams;

import app.dialog2.DialogClickListener;

public final class ChoiceDialogBuilder extends DialogBuilder {
    public ChoiceDialogBuilder(Context context) {
        super(context, 2132017608);
    }

    /**
     * Reads both item labels from the params' context resources, then sets the title and items
     * before building. The array order sets which label sits at position 0 and which at position
     * 1.
     */
    public AlertDialog createChoiceDialog(MultiModeHolder listener) {
        AlertDialogParams params = (AlertDialogParams) baseTarget();
        CharSequence[] items = {
                params.context.getResources().getString(2131952015), params.context.getResources().getString(2131953431)};

        setTitleRes(2131952744);

        setItems(items, new DialogClickListener(18, listener));

        return build();
    }

    /** The base builder's dialog params (its target field), as createChoiceDialog reads them. */
    private Object baseTarget() {
        return target;
    }

    /**
     * Calls the base constructor without a theme id.
     */
    public ChoiceDialogBuilder(Context context, int i) {
        super(context);
    }
}
