/*
 * Builds the dialog for choosing a sub-number before a call: either a plain error dialog or a list
 * whose taps go to SubNumberClickListener. Its configuration comes from static fields (labels,
 * request key, default slot, flags, anchor), which must be set before the dialog is created.
 * onCreateDialog also creates the call model and SIM service that the listener reads later. The
 * list dialog is placed against the anchor view while that view is still reachable, and it is
 * dismissed whenever the fragment stops.
 */
package app.contact.update;

import app.calendar.PopupAnchorUtils;
import app.Logger2;
import app.common.util.SharedUtils;
import app.dialog.DialogBuilder;
import app.dialpad2.CallModel;
import app.sim2.FeatureProvider;
import app.factory3.CommonUtils;

import androidx.appcompat.app.AlertDialog;
import app.dialog.AlertDialogParams;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelectSubNumberDialogFragment extends DialogFragment {
    public static boolean hasDefaultOption;
    public static String requestKey;
    public static int defaultSlot;
    public static boolean showErrorOnly;
    public static ArrayList subNumberList;
    /**
     * The click listener parses the first character of each label as the sub-number id, so every
     * label must begin with a digit.
     */
    public static CharSequence[] subNumberLabels;
    public static WeakReference anchorViewRef;
    public CallModel resultStore;
    public FeatureProvider callSettings;

    /** The SIM model (callSettings), as the sub-number list reads it for the SIM icons. */
    public FeatureProvider getSimModel() {
        return callSettings;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AppCompatActivity context = (AppCompatActivity) getActivity();

        // Both objects are created before any row can be tapped, because SubNumberClickListener
        // reads resultStore and callSettings from this fragment.
        resultStore = calls.CallModels.createCallModel();
        callSettings = CommonUtils.createDecoratedPeService();

        // Error-only mode returns a dialog with just a title, a message and a positive button,
        // with no list and no anchor.
        if (showErrorOnly) {
            final DialogBuilder dialogBuilder_errorOnly =  new DialogBuilder(context);
            dialogBuilder_errorOnly.setTitleRes(2131953248);
            final String string = getResources().getString(2131953247);
            ((AlertDialogParams)dialogBuilder_errorOnly.target).message = string;
            dialogBuilder_errorOnly.setPositiveButtonRes(2131952782, null);
            return dialogBuilder_errorOnly.build();
        }

        final SimSelectionAdapter adapter = new SimSelectionAdapter(this);

        final SubNumberClickListener clickListener = new SubNumberClickListener(this);
        final DialogBuilder dialogBuilder = new DialogBuilder(context, 2132017632);
        dialogBuilder.setTitleRes(2131953068);
        // -1: no item is preselected
        dialogBuilder.setAdapter(adapter, -1, clickListener);
        final AlertDialog builtDialog = dialogBuilder.build();

        // anchorViewRef must already be set or this line throws; the weak reference itself may
        // have been cleared, which gives null and skips anchoring.
        final View anchorView = (View) anchorViewRef.get();
        Logger2.debug("SelectSubNumberDialogFragment", "anchorView : " + anchorView);
        // A Toolbar anchor uses type 1 and any other view uses type 0.
        final int anchorType = anchorView instanceof Toolbar ? 1 : 0;
        if (anchorView != null) {
            PopupAnchorUtils.attachAnchor(anchorView, anchorType, builtDialog);
        }
        builtDialog.setCanceledOnTouchOutside(true);
        return builtDialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        Logger2.info("SelectSubNumberDialogFragment", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Dismissing here means the dialog does not outlive the fragment's stopped state.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onStop();
    }
}
