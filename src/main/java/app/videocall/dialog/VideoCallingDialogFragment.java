/*
 * Shows a video-calling confirmation dialog with a checkbox in a custom view, an OK button and a
 * negative button, optionally pinned to an anchor view. showDialog is the entry point. It packs
 * the number, optional user name, account handle and from-dialer flag into arguments, dismisses
 * any fragment already under the same tag, and shows a new one. onCreateDialog reads those
 * arguments back and creates a CallModelUiManager. It also registers a layout listener on the
 * anchor, and onDismiss removes the listener and disposes the manager.
 */
package app.videocall.dialog;

import app.calls.ui.ConfirmDialogClickListener;
import app.calls.ui.DialogButtonClickListener;
import app.calls.ui.DialogShowListener;
import app.Logger2;
import app.contact.update.CallModelUiManager;
import app.dialer.search2.DispatchingLayoutChangeListener;
import app.dialog.DialogBuilder;
import androidx.appcompat.app.AppCompatActivity;
import managers.ManagerFactories;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import com.samsung.android.sem.SemViewCompat;

public class VideoCallingDialogFragment extends DialogFragment {
    public CallModelUiManager callModelUiManager;
    public AppCompatActivity activity;
    public int accountHandle;
    public String number;
    public View anchorView;
    public DispatchingLayoutChangeListener layoutListener;

    public static void updateAnchor(VideoCallingDialogFragment dialogFragment) {
        if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            SemViewCompat.semSetAnchor(dialogFragment.getDialog(), dialogFragment.anchorView);
        }
    }

    /**
     * The anchor view is assigned directly on the new instance, not through the bundle.
     */
    public static void showDialog(View anchorView, FragmentManager fragmentManager, String number, String userName, int accountHandle, boolean fromDialer) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_dialer", fromDialer);
        bundle.putString("number", number);
        // The user_name key is left out when userName is null; onCreateDialog does not read it.
        if (userName != null) {
            bundle.putString("user_name", userName);
        }
        bundle.putInt("account_handle", accountHandle);
        VideoCallingDialogFragment fragment = new VideoCallingDialogFragment();
        try {
            fragment.setArguments(bundle);
            fragment.anchorView = anchorView;
            // Any fragment already shown under this tag is dismissed before the new one is shown
            // under the same tag.
            DialogFragment existingFragment = (DialogFragment) fragmentManager.findFragmentByTag("VideoCallingDialogFragment");
            if (existingFragment != null) {
                existingFragment.dismiss();
            }
            fragment.show(fragmentManager, "VideoCallingDialogFragment");
        } catch (IllegalStateException | NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Logger2.info("VideoCallingDialogFragment", "onCreateDialog");
        Bundle arguments = getArguments();
        // The from-dialer flag is only passed on to the OK button's listener and is not kept in a
        // field.
        boolean booleanFromDialer = arguments.getBoolean("from_dialer");
        this.number = arguments.getString("number");
        this.accountHandle = arguments.getInt("account_handle");
        this.activity = (AppCompatActivity) getActivity();
        this.callModelUiManager = ManagerFactories.createCallModelUiManager();
        DialogBuilder dialogBuilderV2Compat = new DialogBuilder(this.activity, 2132017632);
        int i = 2131560284;
        View inflate = ((LayoutInflater) dialogBuilderV2Compat.getContext().getSystemService("layout_inflater")).inflate(i, null);
        // The checkbox comes from the inflated custom view and is handed to
        // ConfirmDialogClickListener, so the OK handler works with this same view.
        CheckBox checkBox = inflate.findViewById(2131364018);
        dialogBuilderV2Compat.setTitleRes(2131953493);
        dialogBuilderV2Compat.setMessageResId(2131953492);

        dialogBuilderV2Compat.setPositiveButtonRes(android.R.string.ok, new ConfirmDialogClickListener(this, checkBox, booleanFromDialer));

        // The negative button uses DialogButtonClickListener code 2.
        dialogBuilderV2Compat.setNegativeButtonRes(2131951859, new DialogButtonClickListener(2));
        dialogBuilderV2Compat.setCustomView(inflate);
        Dialog dialogBuildWithPositionAdjustment = dialogBuilderV2Compat.build();
        // The show listener receives this fragment with code 7 and fires each time the dialog is
        // shown.
        dialogBuildWithPositionAdjustment.setOnShowListener(new DialogShowListener(7, this));
        View view = this.anchorView;
        if (view != null) {
            this.layoutListener = new DispatchingLayoutChangeListener(19, this);
            view.addOnLayoutChangeListener(this.layoutListener);
            // Pins the dialog to the anchor at build time. The layout listener registered above is
            // removed in onDismiss.
            SemViewCompat.semSetAnchor(dialogBuildWithPositionAdjustment, this.anchorView);
        }
        return dialogBuildWithPositionAdjustment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        View view = this.anchorView;
        if (view != null) {
            view.removeOnLayoutChangeListener(this.layoutListener);
        }
        // Releases the manager created in onCreateDialog; each new dialog creates its own.
        this.callModelUiManager.dispose();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.info("VideoCallingDialogFragment", "onSaveInstanceState");
        super.onSaveInstanceState(bundle);
        // Only the number is written. The account handle and from-dialer flag are not written
        // here.
        bundle.putString("number", this.number);
    }
}
