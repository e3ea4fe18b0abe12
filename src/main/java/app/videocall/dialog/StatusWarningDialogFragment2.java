/*
 * Shows a warning dialog whose message, title and buttons are chosen by an integer status read
 * from the fragment arguments. onCreateDialog copies the number, name, status and other values
 * into fields, which ButtonClickListener reads later when a button is pressed. When anchorView is
 * set, layout-change and attach-state listeners are registered on it, and onDismiss removes them.
 * onDismiss also finishes the host activity when isInstanceOfActivity and pressOk are both false
 * and an activity is still attached.
 */
package app.videocall.dialog;

import app.Logger2;
import app.contact.update.Callee;
import app.dialer.search2.DispatchingLayoutChangeListener;
import app.dialog.DialogBuilder;
import app.settings.SettingModel;
import app.feature.SettingsProvider;
import app.telephony.CallStateObserver;
import androidx.appcompat.app.AppCompatActivity;
import app.util4.ModelNameUtils;
import calllog.ui.DialogClickListener;
import calllog.ui.ServiceHelper;
import app.ims.ImsStatusChecker;
import ims.videocall.ImsVideoCallCommon;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import app.accessibility2.AttachStateListener;
import androidx.lifecycle.DispatchTask;
import com.samsung.android.sem.SemViewCompat;

public class StatusWarningDialogFragment2 extends DialogFragment implements app.dialogs2.ActionItem {
    public Callee callee;
    public String number;
    public String name;
    /**
     * Statuses 0, 1, 2, 3, 4, 12 and 13 are handled. Any other value logs an error, passes a null
     * message and leaves only the neutral button.
     */
    public int status;
    public boolean isInstanceOfActivity = true;
    public int accountHandle;
    public int simSlot;
    public AppCompatActivity activity;
    public ImsStatusChecker imsSettingChecker;
    public ImsStatusChecker serviceHelper;
    public ImsVideoCallCommon imsVideoCall;
    public View anchorView;
    public DispatchingLayoutChangeListener layoutListener;
    public AttachStateListener attachListener;
    /**
     * Read in onDismiss; when it is true, the host activity is not finished.
     */
    public boolean pressOk;

    /**
     * Re-applies the anchor only while the dialog exists and is showing, so calls that arrive
     * before creation or after dismissal do nothing.
     */
    public static void updateAnchor(StatusWarningDialogFragment2 dialogFragment) {
        if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            SemViewCompat.semSetAnchor(dialogFragment.getDialog(), dialogFragment.anchorView);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException when the fragment is not attached, instead
        // of returning null.
        AppCompatActivity hostActivity = this.activity = (AppCompatActivity) requireActivity();
        DialogBuilder dialogBuilderV2Compat = new DialogBuilder(hostActivity, 2132017632);
        Bundle arguments = getArguments();
        // Values come from the arguments, not from savedInstanceState. Missing keys take Bundle
        // defaults: null strings, 0 ints and false booleans. A missing INSTANCE_OF_ACTIVITY key
        // therefore overrides the field's initial true with false.
        this.number = arguments.getString("number");
        this.name = arguments.getString("name");
        this.status = arguments.getInt("status");
        this.isInstanceOfActivity = arguments.getBoolean("INSTANCE_OF_ACTIVITY");
        this.accountHandle = arguments.getInt("account_handle");
        this.simSlot = arguments.getInt("sim_slot");
        SettingModel settingModel = (SettingModel) SettingsProvider.createSettingModel();
        CallStateObserver callStateObserver = com.bumptech.glide.c_2.m();
        ModelNameUtils.appendIntAndLog(new StringBuilder("onCreateDialog mSlotId : "), this.simSlot, "RCS-StatusWarningDialogFragment");
        int statusValue = this.status;
        String title = null;
        String message;
        // Statuses 0, 1, 2 and 13 set both a title and a message. Statuses 3, 4 and 12 set only a
        // message, so their dialogs have no title.
        if (statusValue == 0) {
            message = this.activity.getResources().getString(2131952588);
            title = this.activity.getResources().getString(2131953352);
        } else if (statusValue == 1) {
            message = this.activity.getResources().getString(2131952473);
            title = this.activity.getResources().getString(2131953341);
        } else if (statusValue == 2) {
            message = this.activity.getResources().getString(2131953494);
            title = this.activity.getResources().getString(2131953356);
        } else if (statusValue == 3) {
            message = this.activity.getResources().getString(2131951857);
        } else if (statusValue == 4) {
            message = this.activity.getResources().getString(2131951800);
        } else if (statusValue == 12) {
            Resources resources = this.activity.getResources();
            // The message is formatted with the name, falling back to the number when the name is
            // null.
            message = resources.getString(2131952028, this.name == null ? this.number : this.name);
        } else if (statusValue == 13) {
            message = this.activity.getResources().getString(2131953342);
            title = this.activity.getResources().getString(2131953343);
        } else {
            Logger2.error("RCS-StatusWarningDialogFragment", "Status error");
            message = null;
        }

        if (title != null) {
            dialogBuilderV2Compat.setTitleText(title);
        }
        dialogBuilderV2Compat.setMessageText(message);
        // The neutral button is added for every status, including unknown ones. Its action 0
        // cancels the dialog.
        dialogBuilderV2Compat.setNeutralButtonText(this.activity.getResources().getString(2131952541), new ButtonClickListener(this, 0));

        statusValue = this.status;
        // Button layout per status: 0 to 2 get one positive button handled by DialogClickListener
        // code 2. 3 and 12 get a call button (action 1) and an SMS button (action 2). 4 gets only
        // the SMS button (action 3). 13 gets the settings button (action 4).
        if (statusValue == 0 || statusValue == 1 || statusValue == 2) {
            dialogBuilderV2Compat.setPositiveButtonText(this.activity.getResources().getString(2131953340), new DialogClickListener(this, callStateObserver, settingModel, 2));
        } else if (statusValue == 3 || statusValue == 12) {
            dialogBuilderV2Compat.setNegativeButtonText(this.activity.getResources().getString(2131951786), new ButtonClickListener(this, 1));
            dialogBuilderV2Compat.setPositiveButtonText(this.activity.getResources().getString(2131952576), new ButtonClickListener(this, 2));
        } else if (statusValue == 4) {
            dialogBuilderV2Compat.setPositiveButtonText(this.activity.getResources().getString(2131952576), new ButtonClickListener(this, 3));
        } else if (statusValue == 13) {
            dialogBuilderV2Compat.setPositiveButtonText(this.activity.getResources().getString(2131953340), new ButtonClickListener(this, 4));
        } else {
            Logger2.error("RCS-StatusWarningDialogFragment", "Status error");
        }
        Dialog dialogBuildWithPositionAdjustment = dialogBuilderV2Compat.build();
        View view = this.anchorView;
        if (view != null) {
            // Both listeners are created lazily and kept in fields, so a recreated dialog reuses
            // them and onDismiss can remove the same instances.
            if (this.layoutListener == null) {
                this.layoutListener = new DispatchingLayoutChangeListener(17, this);
            }
            view.addOnLayoutChangeListener(this.layoutListener);

            if (this.attachListener == null) {
                this.attachListener = new AttachStateListener(1, this);
            }
            this.anchorView.addOnAttachStateChangeListener(this.attachListener);
            SemViewCompat.semSetAnchor(dialogBuildWithPositionAdjustment, this.anchorView);
        }
        return dialogBuildWithPositionAdjustment;
    }

    public final void onImsRefresh() {
        Logger2.info("RCS-StatusWarningDialogFragment", "onImsRefresh");
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The task runs 1000 ms later.
        new Handler().postDelayed(new DispatchTask(27, this), 1000);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        ModelNameUtils.appendBoolAndLog(new StringBuilder("onDismiss, mIsInstanceOfActivity : ").append(this.isInstanceOfActivity).append(", getActivity() : ")
                .append(getActivity()).append(", mPressOk : "), this.pressOk, "RCS-StatusWarningDialogFragment");
        View view = this.anchorView;
        if (view != null) {
            view.removeOnLayoutChangeListener(this.layoutListener);
            this.anchorView.removeOnAttachStateChangeListener(this.attachListener);
        }
        // For example, if the dialog was opened with isInstanceOfActivity false and dismissed
        // without pressOk set while the host is still attached, the host activity is finished.
        if (!this.isInstanceOfActivity && getActivity() != null && !this.pressOk) {
            Logger2.warn("RCS-StatusWarningDialogFragment", "onDismiss, This is not activity. So we should finish activity");
            getActivity().finish();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.info("RCS-StatusWarningDialogFragment", "onSaveInstanceState");
        super.onSaveInstanceState(bundle);
        // Only number, name and status are written. The account handle, SIM slot and activity flag
        // are not written.
        bundle.putString("number", this.number);
        bundle.putString("name", this.name);
        bundle.putInt("status", this.status);
    }
}
