/*
 * Shows a retained, anchored dialog with a checkbox about a SIM slot's LVC setting. show stores
 * the slot in the arguments and keeps the IMS checker, anchor view and listener in fields,
 * replacing any dialog already under the same tag. onCreateDialog builds the dialog and gives its
 * positive button to LvcWarningConfirmListener, which reads the controller and listener back from
 * this fragment. A layout listener on the anchor is added when the dialog is created and removed
 * on dismiss and on detach.
 */
package app.videocall.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.dialog.DialogBuilder;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.feature.FeatureLifecycle;
import app.feature.SettingsProvider;

import app.dialer.search2.DispatchingLayoutChangeListener;

import app.ims.ImsStatusChecker;

import app.Logger2;
import com.samsung.android.sem.SemViewCompat;

public class LvcWarningDialogFragment extends DialogFragment {
    /**
     * Holds the listener passed to show. The confirm handler notifies it when there is no target
     * fragment, so at that point it must be a StatusWarningDialogFragment2.
     */
    public app.dialogs2.ActionItem dialog;
    /**
     * Replaced each time a dialog is created with an anchor, so the remove calls take the instance
     * most recently added.
     */
    public DispatchingLayoutChangeListener layoutListener;
    public ImsStatusChecker controller;
    public View anchorView;

    /**
     * Re-anchors the dialog to anchorView only while it exists and is showing. Calls before
     * creation or after dismissal do nothing.
     */
    public static void updateAnchor(LvcWarningDialogFragment lvcWarningDialogFragment) {
        if (lvcWarningDialogFragment.getDialog() != null && lvcWarningDialogFragment.getDialog().isShowing()) {
            SemViewCompat.semSetAnchor(lvcWarningDialogFragment.getDialog(), lvcWarningDialogFragment.anchorView);
        }
    }

    public static void show(View view, FragmentManager fragmentManager, StatusWarningDialogFragment2 listener, ImsStatusChecker controller, int slot) {
        Bundle args = new Bundle();
        args.putInt("sim_slot", slot);
        LvcWarningDialogFragment dialogFragment = new LvcWarningDialogFragment();
        // Retained so that the fields set below survive configuration changes, because they are
        // not in the bundle.
        dialogFragment.setRetainInstance(true);
        try {
            dialogFragment.setArguments(args);
            dialogFragment.controller = controller;
            dialogFragment.anchorView = view;
            dialogFragment.dialog = listener;
            // A dialog already under this tag is dismissed first, so two are not stacked.
            Fragment existingDialog = fragmentManager.findFragmentByTag("RCS-MyProfileLvcWaringDialogFragment");
            if (existingDialog != null) {
                ((DialogFragment) existingDialog).dismiss();
            }
            dialogFragment.show(fragmentManager, "RCS-MyProfileLvcWaringDialogFragment");
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatActivity context = (AppCompatActivity) this.getActivity();
        BaseBundle arguments = this.getArguments();
        // A missing slot argument reads as 0, which is getInt's default.
        int mSlotId = arguments.getInt("sim_slot");
        Logger2.info("RCS-MyProfileLvcWaringDialogFragment", "onCreateDialog mSlotId : " + mSlotId);
        AlertDialog alertDialog2 = new DialogBuilder(context, 2132017632).build();
        alertDialog2.setTitle(context.getResources().getString(2131953491));
        FeatureLifecycle settingModel = SettingsProvider.createSettingModel();
        // The layout is inflated with the dialog's own context, so it takes the dialog theme, and
        // with no parent.
        View layout = ((LayoutInflater) alertDialog2.getContext().getSystemService("layout_inflater")).inflate(2131560284, null);
        CheckBox checkBox = (CheckBox) layout.findViewById(2131364018);
        alertDialog2.setView(layout);
        // Button -1 is DialogInterface.BUTTON_POSITIVE. The checkbox is passed on so that its
        // state is read at click time.
        alertDialog2.setButton(-1, context.getResources().getString(2131952782), new LvcWarningConfirmListener(this, context, checkBox, settingModel, mSlotId));
        AlertDialog dialog = alertDialog2;

        if (anchorView != null) {
            // Kind 15 ties the layout listener to this fragment. The listener is kept in
            // layoutListener so that onDismiss and onDetach remove the same instance.
            anchorView.addOnLayoutChangeListener(layoutListener = new DispatchingLayoutChangeListener(15, this));
            SemViewCompat.semSetAnchor(dialog, anchorView);
        }
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(layoutListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The anchor belongs to the activity being left; drop it so a retained instance does not hold it.
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(layoutListener);
            anchorView = null;
        }
    }
}
