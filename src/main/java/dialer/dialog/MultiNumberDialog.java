/*
 * Shows a list dialog of phone numbers passed in the arguments, titled with the contact name or a
 * fallback string. It has a negative button, and row taps are handled by a DialogClickListener.
 * When anchorView is set, the dialog is attached to it in mode 1 for a Toolbar and mode 0
 * otherwise. show is overridden to add the fragment under a fixed tag and commit even after state
 * has been saved.
 */
package dialer.dialog;

import androidx.appcompat.app.AlertDialog;
import app.dialog.AlertDialogParams;

import app.calendar.PopupAnchorUtils;
import app.calls.ui.DialogButtonClickListener;
import app.dialog.DialogBuilder;
import app.dialog2.DialogClickListener;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class MultiNumberDialog extends DialogFragment {
    public View anchorView;
    public ArrayList numbers;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        String title;
        Bundle bundle2 = getArguments();
        String string = bundle2.getString("KEY_MULTI_NUMBER_NAME");
        // TextUtils.isEmpty covers both null and "", so either one falls back to the resource
        // string.
        if (TextUtils.isEmpty(string)) {
            title = getString(2131953068);
        } else {
            title = string;
        }
        // The same list object is kept in numbers and handed to the adapter, so both see the same
        // entries.
        this.numbers = bundle2.getParcelableArrayList("KEY_MULTI_NUMBER_LIST");
        ArrayList arrayList = this.numbers;
        MultiNumberAdapter multiNumberAdapter = new MultiNumberAdapter();
        multiNumberAdapter.items = arrayList;
        Context context = getContext();
        DialogBuilder dialogBuilder = new DialogBuilder(context, 2132017608);
        AlertDialogParams params = (AlertDialogParams) dialogBuilder.target;
        params.title = title;
        dialogBuilder.setNegativeButtonRes(2131951859, new DialogButtonClickListener(16));
        DialogClickListener clickListener = new DialogClickListener(14, this);
        params.adapter = multiNumberAdapter;
        params.onClickListener = clickListener;
        AlertDialog dialog = dialogBuilder.build();
        View view = this.anchorView;
        int i = view instanceof Toolbar ? 1 : 0;
        if (view != null) {
            PopupAnchorUtils.attachAnchor(view, i, dialog);
        }
        return dialog;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // getClass() throws NullPointerException at once if no manager is passed; the given tag is
        // ignored in favour of "DialpadDialogManager".
        fragmentManager.getClass();
        FragmentTransaction aVar = fragmentManager.beginTransaction();
        aVar.add(this, "DialpadDialogManager");
        aVar.commitAllowingStateLoss();
    }
}
