/*
 * Shows a two-choice dialog, create a new contact or update an existing one, for the Parcelable
 * data it was built with, anchored to a view or a toolbar. newInstance stores the data both in the
 * arguments and in the static contactData, and onCreateDialog falls back to the arguments when the
 * static is empty. A click on either choice row reaches sendResult, which hands the position and
 * data to the target fragment and the ResultListener, then dismisses. onStart and onStop start and
 * stop anchorTracker on the current anchor.
 */
package app.addtocontacts.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.action.ListActionData;
import app.calllog9.LifecycleHelper;

import androidx.appcompat.app.AlertDialog;
import app.factory3.CommonUtils;
import logging.LogHelper;
import androidx.fragment.app.Fragment;
import dispatch.TaskDispatcher;

public class AddToContactsDialog extends BaseDialogFragment {
    /**
     * Shared by every instance, so the last newInstance call wins; sendResult reads it rather than
     * the arguments.
     */
    public static Parcelable contactData;
    public final LifecycleHelper anchorTracker = new LifecycleHelper(new TaskDispatcher(25, this));

    @SuppressLint({"ValidFragment"})
    public AddToContactsDialog() {
    }

    public static AddToContactsDialog newInstance(View anchor, Parcelable data) {
        // TAG is static on BaseDialogFragment, so this renames the log tag for every subclass as
        // well.
        BaseDialogFragment.TAG = "AddToContactsDialog";
        AddToContactsDialog dialog = new AddToContactsDialog();
        // setAnchorView(null) runs first because this class's setAnchorView clears toolbar, so
        // toolbar must be assigned afterwards to be kept.
        if (anchor instanceof Toolbar) {
            dialog.setAnchorView(null);
            dialog.toolbar = (Toolbar) anchor;
        } else {
            dialog.setAnchorView(anchor);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", data);
        // Keeps the dialog open across configuration changes, since BaseDialogFragment.onStop
        // reads this flag.
        bundle.putBoolean("KEY_TAG_KEEP_DIALOG", true);
        dialog.setArguments(bundle);
        contactData = data;
        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the static may be empty, so the data is read back from the arguments.
        if (contactData == null && getArguments() != null) {
            contactData = getArguments().getParcelable("KEY_DATA");
        }
        Context context = requireContext();
        // Index 0 and 1 match the modes given to DialogChoiceClickListener and the positions
        // sendResult reports.
        CharSequence[] items = {context.getResources().getString(R.string.create_contact), context.getResources().getString(R.string.update_existing)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialer_Theme_DayNight_Dialog_Alert);
        if (getActivity() != null) {
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.add_to_contact_dialog_layout, null);
            TextView title = (TextView) contentView.findViewById(R.id.dialog_title);
            TextView addToContact = (TextView) contentView.findViewById(R.id.add_to_contact);
            TextView updateContact = (TextView) contentView.findViewById(R.id.update_contact);
            title.setText(context.getResources().getString(R.string.non_phone_add_to_contacts));
            addToContact.setText(items[0]);
            addToContact.setOnClickListener(new DialogChoiceClickListener(this, 0));
            updateContact.setText(items[1]);
            updateContact.setOnClickListener(new DialogChoiceClickListener(this, 1));
            builder.setView(contentView);
        }
        AlertDialog dialog = builder.create();
        // Forces the dialog to be built now, before the anchoring calls below use it.
        dialog.create();
        // The toolbar, when set, takes precedence over anchorView as the view whose ancestors are
        // searched.
        View v = this.toolbar == null ? this.anchorView : this.toolbar;
        ViewParent parent = v != null ? v.getParent() : null;
        // The dialog is not anchored when the anchor sits inside the floating dialpad
        boolean isDualScreenDpDialPadView = false;
        while (true) {
            if (!(parent instanceof View)) {
                break;
            }
            View view = (View) parent;
            if (view.getId() == R.id.floating_dialpad_container) {
                isDualScreenDpDialPadView = true;
                break;
            }
            parent = view.getParent();
        }
        if (!isDualScreenDpDialPadView) {
            anchorDialog(dialog);
            attachAnchorListener(dialog);
        }
        return dialog;
    }

    @Override // app.addtocontacts.dialog.BaseDialogFragment
    public final void setAnchorView(View v) {
        super.setAnchorView(v);
        if (this.toolbar != null) {
            this.toolbar = null;
        }
    }

    /**
     * selectedIndex is 0 for create and 1 for update. When contactData is not null it must be one
     * of the two ListActionData types, because the log line casts it to one or the other. The
     * target fragment gets the result with code -1 (RESULT_OK), then resultListener gets the same
     * Intent, each only if present, and the dialog is dismissed last.
     */
    public final void sendResult(int selectedIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CLICK_POSITION", selectedIndex);
        bundle.putParcelable("KEY_DATA", contactData);
        if (contactData != null) {
            Logger2.secD(TAG, CommonUtils.buildMessage("position : ", selectedIndex, " phoneNumber : ").append(contactData instanceof ListActionData ? ((ListActionData) contactData).getPhoneNumber() : ((app.dialer.types.ListActionData) contactData).getPhoneNumber()).toString());
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra(" BUNDLE_EXTRA", bundle);
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(getTargetRequestCode(), -1, resultIntent);
        }
        LogHelper.logFlag(CommonUtils.buildMessage("click dialog position: ", selectedIndex, ", listener: "), this.resultListener != null, TAG);
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.deliverResult(resultIntent);
        }
        dismiss();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Same precedence as onCreateDialog: the toolbar if set, otherwise anchorView.
        View view = this.toolbar == null ? this.anchorView : this.toolbar;
        this.anchorTracker.start(view);
    }

    @Override // app.addtocontacts.dialog.BaseDialogFragment
    public final void onStop() {
        // Stopped before super.onStop, which may dismiss this fragment during a configuration
        // change.
        this.anchorTracker.stop();
        super.onStop();
    }
}
