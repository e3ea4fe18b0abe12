/*
 * Shows a one-button dialog with a message and a check box for a SIM slot. show() puts only the
 * slot into the arguments, keeps the status checker, anchor view and ActionItem in fields,
 * dismisses any dialog already under the same tag and shows the new one. onCreateDialog builds the
 * dialog and wires its OK button to LvcSettingOkListener, which reads the check box and these
 * fields when pressed. With an anchor view the dialog is anchored to it and a layout listener is
 * added, which onDismiss and onDetach remove.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.dialer.dialog.LayoutChangeDispatcher;
import app.ims.ImsStatusChecker;
import app.settings.HandlerFactory;
import app.settings.SuspendMarker;
import com.samsung.android.sem.SemViewCompat;

public class MyProfileLvcWarningDialogFragment extends androidx.fragment.app.DialogFragment {
    public ImsStatusChecker statusHelper;
    public ActionItem listener;
    public LayoutChangeDispatcher layoutListener;
    public View anchorView;

    /**
     * Re-applies anchorView only while the dialog exists and is showing.
     */
    public static void updateAnchor(MyProfileLvcWarningDialogFragment fragment) {
        if (fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            SemViewCompat.semSetAnchor(fragment.getDialog(), fragment.anchorView);
        }
    }

    public static void show(View v, androidx.fragment.app.FragmentManager fm, ActionItem action, ImsStatusChecker checker, int simId) {
        Bundle args = new Bundle();
        args.putInt("sim_slot", simId);
        MyProfileLvcWarningDialogFragment dialog = new MyProfileLvcWarningDialogFragment();
        // The retained instance keeps statusHelper, anchorView and listener across a configuration
        // change; a new instance made by the system would start with them null.
        dialog.setRetainInstance(true);
        try {
            dialog.setArguments(args);
            dialog.statusHelper = checker;
            dialog.anchorView = v;
            dialog.listener = action;
            androidx.fragment.app.Fragment existing = fm.findFragmentByTag("RCS-MyProfileLvcWaringDialogFragment");
            if (existing != null) {
                ((androidx.fragment.app.DialogFragment) existing).dismiss();
            }
            dialog.show(fm, "RCS-MyProfileLvcWaringDialogFragment");
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle b) {
        androidx.appcompat.app.AppCompatActivity context = (androidx.appcompat.app.AppCompatActivity) getActivity();
        int simId = getArguments().getInt("sim_slot");
        Logger2.logInfo("RCS-MyProfileLvcWaringDialogFragment", "onCreateDialog mSlotId : " + simId);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert);
        // The dialog is created first and then configured through its own setters instead of the
        // builder; AlertDialog keeps these values and applies them when it builds its views.
        androidx.appcompat.app.AlertDialog dialog = builder.create();

        String text = context.getResources().getString(R.string.video_calling_dialog_checked_msg);
        androidx.appcompat.app.AlertDialog alertController = dialog;
        alertController.setMessage(text);
        // setMessage also sets the text of the message view once the dialog has built it.
        TextView textView = null;
        if (textView != null) {
            textView.setText(text);
        }

        SuspendMarker lvcHelper = HandlerFactory.createHandler();
        LayoutInflater inflater = (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it becomes the dialog's custom view;
        // LvcSettingOkListener reads the check box inside it.
        View view = inflater.inflate(R.layout.video_calling_dialog_checkbox, (ViewGroup) null);
        CheckBox checkBox = view.findViewById(R.id.video_calling_dialog_checkbox);
        alertController.setView(view);

        String okLabel = context.getResources().getString(R.string.ok);
        DialogInterface.OnClickListener okListener = new LvcSettingOkListener(
                this, context, checkBox, lvcHelper, simId);
        // Button -1 is the positive button, and it is the only button this dialog sets.
        alertController.setButton(-1, okLabel, okListener);

        if (anchorView != null) {
            // Storing the listener lets onDismiss and onDetach remove this exact instance.
            anchorView.addOnLayoutChangeListener(layoutListener = new LayoutChangeDispatcher(15, this));
            SemViewCompat.semSetAnchor(dialog, anchorView);
        }

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Only unregisters; anchorView is cleared in onDetach.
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
