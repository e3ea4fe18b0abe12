/*
 * Shows a warning dialog whose message, optional title and buttons depend on a status code read
 * from the fragment arguments. Every dialog gets a negative button. The other buttons hand a fixed
 * action code to StatusDialogClickListener or, for statuses 0 to 2, delegate to
 * ActionClickListener. When anchorView is set before creation, the dialog is anchored to it and
 * layout and attach listeners are registered, then removed in onDismiss. On dismiss the host
 * activity is finished unless the fragment runs as an activity or pressOk is set.
 */
package app.dialogs2;

import app.addtocontacts.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.accessibility.TaskRunnable;
import app.accessibility2.AttachStateListener;
import app.common.util.DataUsageUtils;
import app.delegate.DelegatingHolder;
import app.dialer.ActionClickListener;
import app.contact.update.Callee;
import androidx.appcompat.app.AlertDialog;
import app.dialer.dialog.LayoutChangeDispatcher;
import androidx.fragment.app.FragmentActivity;
import app.factory3.CommonUtils;
import app.ims.ImsStatusChecker;

import app.settings.HandlerFactory;
import app.telephony.TelephonyListener;
import videocall.VideoCallUiCommon;
import com.samsung.android.sem.SemViewCompat;

public class StatusWarningDialogFragment extends BaseDialogFragment implements ActionItem {
    public FragmentActivity activity;
    /**
     * Read at creation and at dismissal; when null, no anchoring or listeners are set up.
     */
    public View anchorView;
    public AttachStateListener attachStateListener;
    public String contactName;
    public LayoutChangeDispatcher layoutChangeListener;
    /**
     * Read in onDismiss: true keeps the host activity from being finished.
     */
    public boolean pressOk;
    public String phoneNumber;
    public ImsStatusChecker rxSubscription;
    /**
     * Known codes are 0, 1, 2, 3, 4, 12 and 13; anything else logs an error and yields a dialog
     * with no message and only the negative button.
     */
    public int status;
    public int accountHandle;
    public int slotId;
    public Callee simStateSource;
    public ImsStatusChecker imsRefreshSource;
    public VideoCallUiCommon callStateSource;

    /**
     * The true default is overwritten in onCreateDialog, where a missing argument reads as false.
     */
    public boolean isInstanceOfActivity = true;

    /**
     * Re-applies the anchor only while the dialog exists and is showing.
     */
    public static void reanchorDialog(StatusWarningDialogFragment statusWarningDialogFragment) {
        Dialog dialog = statusWarningDialogFragment.getDialog();
        if (dialog != null && dialog.isShowing()) {
            SemViewCompat.semSetAnchor(statusWarningDialogFragment.getDialog(), statusWarningDialogFragment.anchorView);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.Dialtacts_Theme_DayNight_Dialog_Alert);
        AlertDialog.Builder params = builder;
        // Arguments must be present; missing keys read as null strings and 0 ints, so a bundle
        // without a status shows the mobile data prompt.
        Bundle mArgs = getArguments();
        this.phoneNumber = mArgs.getString("number");
        this.contactName = mArgs.getString("name");
        this.status = mArgs.getInt("status");
        this.isInstanceOfActivity = mArgs.getBoolean("INSTANCE_OF_ACTIVITY");
        this.accountHandle = mArgs.getInt("account_handle");
        this.slotId = mArgs.getInt("sim_slot");
        // Both objects are used only by the ActionClickListener attached for statuses 0 to 2.
        app.settings.SuspendMarker callModelUiManager = HandlerFactory.createHandler();
        TelephonyListener telephonyModel = app.factory4.DecorationSourcesKt.createTelephonyListener(DataUsageUtils.INSTANCE);
        com.samsung.android.scloud.lib.setting.k_2.u(new StringBuilder("onCreateDialog mSlotId : "), this.slotId,
                "RCS-StatusWarningDialogFragment");
        String string;
        String str;
        switch (this.status) {
            case 0:
                string = this.activity.getResources().getString(R.string.mobile_data_turn_on_msg);
                str = this.activity.getResources().getString(R.string.turn_on_mobile_data_title);
                break;
            case 1:
                string = this.activity.getResources().getString(R.string.lte_calling_turn_on_msg);
                str = this.activity.getResources().getString(R.string.turn_on_advanced_calling_title);
                break;
            case 2:
                string = this.activity.getResources().getString(R.string.video_calling_turn_on_msg);
                str = this.activity.getResources().getString(R.string.turn_on_video_calling_title);
                break;
            case 3:
                string = this.activity.getResources().getString(R.string.can_not_make_video_calling_msg);
                str = null;
                break;
            case 4:
                string = this.activity.getResources().getString(R.string.call_cannot_add_msg);
                str = null;
                break;
            case 12:
                Resources resources = this.activity.getResources();
                String str2 = this.contactName;
                // Falls back to the number when no name was passed, so the message names the
                // contact or, failing that, the number.
                if (str2 == null) {
                    str2 = this.phoneNumber;
                }
                string = resources.getString(R.string.data_limit_reached_msg, str2);
                str = null;
                break;
            case 13:
                string = this.activity.getResources().getString(R.string.turn_on_data_roaming);
                str = this.activity.getResources().getString(R.string.turn_on_data_roaming_title);
                break;
            default:
                Logger2.error("RCS-StatusWarningDialogFragment", "Status error");
                string = null;
                str = null;
                break;
        }
        // Statuses 3, 4, 12 and unknown codes leave the title null, so those dialogs have no
        // title.
        if (str != null) {
            params.setTitle(str);
        }
        params.setMessage(string);
        // Action 0 cancels the dialog; for status 1 it also logs a screen event.
        params.setNegativeButton(this.activity.getResources().getString(R.string.menu_doNotSave), new StatusDialogClickListener(this, 0));
        switch (this.status) {
            case 0:
            case 1:
            case 2:
                // Statuses 0 to 2 share one turn-on button backed by ActionClickListener with code
                // 2.
                builder.setPositiveButton(this.activity.getResources().getString(R.string.turn_on), new ActionClickListener(this, telephonyModel, callModelUiManager, 2));
                break;
            case 3:
            case 12:
                // Both call and message are offered
                params.setNeutralButton(this.activity.getResources().getString(R.string.call), new StatusDialogClickListener(this, 1));
                // Action 1 dials through a privileged call intent; action 2 opens an SMS composer
                // with FLAG_ACTIVITY_CLEAR_TOP.
                builder.setPositiveButton(this.activity.getResources().getString(R.string.message), new StatusDialogClickListener(this, 2));
                break;
            case 4:
                // Status 4 offers only messaging, with action 3 opening the composer without the
                // clear-top flag.
                builder.setPositiveButton(this.activity.getResources().getString(R.string.message), new StatusDialogClickListener(this, 3));
                break;
            case 13:
                // Action 4 has no case of its own in the listener, so it takes the network
                // settings path, which also dismisses.
                builder.setPositiveButton(this.activity.getResources().getString(R.string.turn_on), new StatusDialogClickListener(this, 4));
                break;
            default:
                Logger2.error("RCS-StatusWarningDialogFragment", "Status error");
                break;
        }
        Dialog dialogF = builder.create();
        View view = this.anchorView;
        if (view != null) {
            // Listeners are created once and kept in fields so onDismiss can remove the same
            // instances that are added here.
            if (this.layoutChangeListener == null) {
                this.layoutChangeListener = new LayoutChangeDispatcher(17, this);
            }
            this.anchorView.addOnLayoutChangeListener(this.layoutChangeListener);
            if (this.attachStateListener == null) {
                this.attachStateListener = new AttachStateListener(1, this);
            }
            this.anchorView.addOnAttachStateChangeListener(this.attachStateListener);
            SemViewCompat.semSetAnchor(dialogF, this.anchorView);
        }
        return dialogF;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; the task runs 1000 ms later.
     */
    public final void scheduleImsRefresh() {
        Logger2.info("RCS-StatusWarningDialogFragment", "onImsRefresh");
        new Handler().postDelayed(new TaskRunnable(28, this), 1000L);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        CommonUtils.appendAndLog(new StringBuilder("onDismiss, mIsInstanceOfActivity : ").append(this.isInstanceOfActivity).append(", getActivity() : ")
                .append(getActivity()).append(", mPressOk : "), this.pressOk, "RCS-StatusWarningDialogFragment");
        // Removes the listeners that onCreateDialog added.
        if (this.anchorView != null) {
            this.anchorView.removeOnLayoutChangeListener(this.layoutChangeListener);
            this.anchorView.removeOnAttachStateChangeListener(this.attachStateListener);
        }
        // Example: with the flag false and pressOk false, dismissing finishes the host activity;
        // setting pressOk true keeps it open.
        if (!this.isInstanceOfActivity && getActivity() != null && !this.pressOk) {
            Logger2.warn("RCS-StatusWarningDialogFragment", "onDismiss, This is not activity. So we should finish activity");
            getActivity().finish();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.info("RCS-StatusWarningDialogFragment", "onSaveInstanceState");
        super.onSaveInstanceState(bundle);
        // Only these three values are saved, and onCreateDialog reads its arguments rather than
        // this bundle.
        bundle.putString("number", this.phoneNumber);
        bundle.putString("name", this.contactName);
        bundle.putInt("status", this.status);
    }
}
