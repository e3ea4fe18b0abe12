/*
 * Asks the user to confirm a video call, with a title, a message, a checkbox row, an OK button
 * handled by DialogClickListener and a Cancel button. showDialog is the entry point. It packs the
 * number, optional name, account handle and a from-dialer flag into the arguments, replaces any
 * instance already shown under the same tag and shows the new one. A model object created in
 * onCreateDialog is disposed in onDismiss, and an anchor view, when set, carries a layout listener
 * for the dialog's lifetime.
 */
package app.dialogs2;

import app.addtocontacts.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.calls.ui.DialogButtonClickListener;
import app.contact.update.CallModelUiManager;
import app.dialer.contacts.DialerUtils;
import androidx.appcompat.app.AlertDialog;
import app.dialer.dialog.LayoutChangeDispatcher;
import app.dialer.DialogShowListener;
import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.samsung.android.sem.SemViewCompat;

public class VideoCallingDialogFragment extends BaseDialogFragment {
    public String phoneNumber;
    public CallModelUiManager disposable;
    public FragmentActivity activity;
    public int accountHandle;
    public View anchorView;
    public LayoutChangeDispatcher layoutChangeListener;

    /**
     * The context the OK listener writes the popup preference through: the fragment's, null once it
     * is detached (the listener then writes nothing and places no call).
     */
    public android.content.Context getDialogContext() {
        return getContext();
    }

	public static void reanchorDialog(VideoCallingDialogFragment videoCallingDialogFragment) {
        Dialog dialog = videoCallingDialogFragment.getDialog();
        if (dialog != null && dialog.isShowing()) {
            SemViewCompat.semSetAnchor(videoCallingDialogFragment.getDialog(), videoCallingDialogFragment.anchorView);
        }
    }

    /**
     * The view becomes the anchor and may be null, which leaves the dialog unanchored.
     */
    public static void showDialog(View view, FragmentManager fragmentManagerCompat, String str, String str2, int i, boolean z) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_dialer", z);
        bundle.putString("number", str);
        // A null name leaves the key out rather than storing null.
        if (str2 != null) {
            bundle.putString("user_name", str2);
        }
        bundle.putInt("account_handle", i);
        VideoCallingDialogFragment videoCallingDialogFragment = new VideoCallingDialogFragment();
        try {
            videoCallingDialogFragment.setArguments(bundle);
            videoCallingDialogFragment.anchorView = view;
            // Dismissing a previous instance under the same tag means a second call replaces the
            // first dialog instead of stacking two.
            Fragment expandableStateF = fragmentManagerCompat.findFragmentByTag("VideoCallingDialogFragment");
            if (expandableStateF != null) {
                ((BaseDialogFragment) expandableStateF).dismiss();
            }
            videoCallingDialogFragment.show(fragmentManagerCompat, "VideoCallingDialogFragment");
        } catch (NullPointerException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

	@Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Logger2.info("VideoCallingDialogFragment", "onCreateDialog");
        Bundle mArgs = getArguments();
        // Final so the OK listener captures it; it is false when the argument is missing.
        final boolean z = mArgs.getBoolean("from_dialer");
        this.phoneNumber = mArgs.getString("number");
        this.accountHandle = mArgs.getInt("account_handle");
        this.activity = getActivity();
        // Created on each dialog creation and disposed in onDismiss, which assumes this ran first.
        this.disposable = DialerUtils.createDecoratedInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.Dialtacts_Theme_DayNight_Dialog_Alert);
        AlertDialog.Builder params = builder;
        // Inflated through the builder's themed context with no parent; setView attaches it below.
        View checkBoxLayout = ((LayoutInflater) params.getContext().getSystemService("layout_inflater")).inflate(R.layout.video_calling_dialog_checkbox, null);
        CheckBox checkBox = (CheckBox) checkBoxLayout.findViewById(R.id.video_calling_dialog_checkbox);
        builder.setTitle(R.string.video_calling_dialog_title);
        builder.setMessage(R.string.video_calling_dialog_message);
        // Gets the live checkbox view rather than its current state, since the box can still be
        // toggled before OK is pressed.
        builder.setPositiveButton(android.R.string.ok, new DialogClickListener(this, checkBox, z));
        builder.setNegativeButton(R.string.cancel, new DialogButtonClickListener(16));
        params.setView(checkBoxLayout);
        Dialog dialogF = builder.create();
        dialogF.setOnShowListener(new DialogShowListener(this, 1));
        if (this.anchorView != null) {
            // Stored so onDismiss removes this same listener.
            LayoutChangeDispatcher createLayoutChangeDispatcher = new LayoutChangeDispatcher(19, this);
            this.layoutChangeListener = createLayoutChangeDispatcher;
            this.anchorView.addOnLayoutChangeListener(createLayoutChangeDispatcher);
            SemViewCompat.semSetAnchor(dialogF, this.anchorView);
        }
        return dialogF;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.anchorView != null) {
            this.anchorView.removeOnLayoutChangeListener(this.layoutChangeListener);
        }
        this.disposable.dispose();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.info("VideoCallingDialogFragment", "onSaveInstanceState");
        super.onSaveInstanceState(bundle);
        // Only the number is saved, and onCreateDialog reads the arguments rather than this
        // bundle.
        bundle.putString("number", this.phoneNumber);
    }
}
