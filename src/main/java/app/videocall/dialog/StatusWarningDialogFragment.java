/*
 * Shows a retained, anchored warning dialog for a call status check. show saves the status, slot
 * and account handle in the arguments and keeps everything else in fields. onCreateDialog works
 * out which data, VoLTE and LVC settings block the slot and picks a message from the status (for
 * status 2, from that blocked mask and roaming). It then attaches buttons whose listeners act
 * through this fragment's fields. A layout listener on the anchor is added for each created dialog
 * and removed on dismiss and on detach, and updateAnchor re-anchors a dialog while it is showing.
 */
package app.videocall.dialog;

import app.calls.ui.SettingsLinkClickListener;
import app.calls.ui.DialogChoiceClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.dialer.search2.DispatchingLayoutChangeListener;

import app.ims.ImsStatusChecker;

import app.telephony.CallStateObserver;
import app.telephony.TelephonyModel;

import app.util4.ModelNameUtils;

import app.Logger2;
import app.common.DeviceSpec;

import app.contact.update.CallModelUiManager;
import app.contact.update.Callee;

import app.dialog.DialogBuilder;
import com.samsung.android.sem.SemViewCompat;

/**
 * Provides a dialog for the call status check and its actions.
 */
public class StatusWarningDialogFragment extends DialogFragment {
    /**
     * The callee that ProfileActionListener passes to the call manager when it places a call.
     */
    public Callee helper;
    public CallModelUiManager settingsHelper;
    /**
     * Null here marks an instance that show did not set up; onCreateDialog then closes it.
     */
    public ImsStatusChecker controller;
    public View anchorView;
    public DispatchingLayoutChangeListener layoutListener;

    /**
     * Does nothing unless the dialog exists and is showing.
     */
    public static void updateAnchor(StatusWarningDialogFragment statusWarningDialogFragment) {
        if (statusWarningDialogFragment.getDialog() != null && statusWarningDialogFragment.getDialog().isShowing()) {
            SemViewCompat.semSetAnchor(statusWarningDialogFragment.getDialog(), statusWarningDialogFragment.anchorView);
        }
    }

    /**
     * Status, slot and account handle go into the arguments bundle. Checker, call manager, anchor
     * and callee are held only as fields, so an instance recreated without them closes itself
     * (onCreateDialog). IllegalStateException and NullPointerException from
     * setup or showing are caught and printed.
     */
    public static void show(View anchorview, FragmentManager fragmentManager, int status, ImsStatusChecker checker, int slot, CallModelUiManager callModelUiManager, Callee callee, int accountHandle) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("sim_slot", slot);
        bundle.putInt("account_handle", accountHandle);
        StatusWarningDialogFragment fragment = new StatusWarningDialogFragment();
        // Retention keeps the field-held objects across configuration changes. Only a recreated
        // instance loses them.
        fragment.setRetainInstance(true);
        try {
            fragment.setArguments(bundle);
            fragment.controller = checker;
            fragment.settingsHelper = callModelUiManager;
            fragment.anchorView = anchorview;
            fragment.helper = callee;
            // A dialog already shown under this tag is dismissed before the new one is shown.
            Fragment existingFragment = fragmentManager.findFragmentByTag("RCS-AttStatusWarningDialogFragment");
            if (existingFragment != null) {
                ((DialogFragment) existingFragment).dismiss();
            }
            fragment.show(fragmentManager, "RCS-AttStatusWarningDialogFragment");
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.controller == null) {
            // Recreated by the system after the process was killed: the checker, call manager and
            // callee were held only in fields and are gone, so the dialog closes itself.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // The observer is cast to TelephonyModel below for the roaming and mobile data checks.
        CallStateObserver telephonyModel = com.bumptech.glide.c_2.m();
        Context dialogContext = this.getActivity();
        BaseBundle bundle = this.getArguments();
        int status = bundle.getInt("status");
        int slot = bundle.getInt("sim_slot");
        int accountHandle = bundle.getInt("account_handle");
        DialogBuilder dialogBuilder = new DialogBuilder(dialogContext, 2132017632);
        // Bit mask of the settings that block the slot: 2 for data, 4 for VoLTE off, 8 for LVC
        // off. For example, when not roaming with mobile data and VoLTE off but LVC on, the mask
        // is 2 | 4 = 6.
        int blockedStatus = 0;
        TelephonyModel model = (TelephonyModel) telephonyModel;
        boolean roaming = model.isKoreanRoaming();
        ModelNameUtils.logInfoWithInt(slot, "onCreateDialog slotId : ", "RCS-AttStatusWarningDialogFragment");
        // While roaming only the data roaming setting counts, otherwise only mobile data. Either
        // way, an off setting sets bit 2.
        if (roaming) {
            if (!controller.getImsModel().getDataRoamingEnabled(slot)) {
                blockedStatus = 2;
            }
        } else if (!model.isDataEnabled2(slot)) {
            blockedStatus = 2;
        }
        if (!controller.isVoLteSettingOn(slot)) {
            blockedStatus |= 4;
        }
        if (!controller.isLvcSettingOn(slot)) {
            blockedStatus |= 8;
        }
        Logger2.info("RCS-AttStatusWarningDialogFragment", "getBlockedStatus : " + blockedStatus + ", isRoamingState : " + roaming);

        String message = null;
        ModelNameUtils.logInfoWithInt(status, "mStatus : ", "RCS-AttStatusWarningDialogFragment");
        // Statuses 0, 1, 3, 5 and 12 each use a fixed message and status 2 picks one by the
        // blocked mask. Any other status logs an error and leaves the message null.
        switch (status) {
            case 0:
                message = dialogContext.getResources().getString(2131953351);
                break;
            case 1:
                message = dialogContext.getResources().getString(2131951983);
                break;
            case 2:
                // With a softphone the status 2 message is fixed and the blocked mask is not
                // consulted.
                if (DeviceSpec.getInstance().hasSoftphone()) {
                    message = dialogContext.getResources().getString(2131953355);
                } else {
                    Resources res = dialogContext.getResources();
                    Logger2.info("RCS-AttStatusWarningDialogFragment", "getMessageId isRoamingState : " + roaming + ", status : " + blockedStatus);
                    int messageResId;
                    // The masks with their own case are single bits or pairs. Masks 0 and 14 (all
                    // three blocked) fall to the default, which, like several other cases, depends
                    // on roaming. Tracing the earlier example, 6 without roaming takes the
                    // non-roaming branch of case 6.
                    switch (blockedStatus) {
                        case 2:
                            messageResId = roaming ? 2131953349 : 2131953351;
                            break;
                        case 4:
                            messageResId = 2131953344;
                            break;
                        case 6:
                            if (roaming) {
                                messageResId = 2131953345;
                            } else {
                                messageResId = 2131953346;
                            }
                            break;
                        case 8:
                            messageResId = 2131953355;
                            break;
                        case 10:
                            messageResId = 2131953353;
                            if (roaming) {
                                messageResId = 2131953350;
                            }
                            break;
                        case 12:
                            messageResId = 2131953348;
                            break;
                        default:
                            if (!roaming) {
                                messageResId = 2131953347;
                            } else {
                                messageResId = 2131953345;
                            }
                            break;
                    }
                    message = res.getString(messageResId);
                }
                break;
            case 3:
                message = dialogContext.getResources().getString(2131953486);
                break;
            case 5:
                message = dialogContext.getResources().getString(2131951759);
                break;
            case 12:
                message = dialogContext.getResources().getString(2131952029);
                break;
            default:
                Logger2.error("RCS-AttStatusWarningDialogFragment", "Status error");
                break;
        }

        dialogBuilder.setMessageText(message);
        // Every status except 1 and 3 gets a neutral cancel button. This includes unknown
        // statuses, which then show only that button.
        if (status != 3 && status != 1) {
            dialogBuilder.setNeutralButtonText(dialogContext.getResources().getString(2131952541), new StatusWarningCancelListener(status));
        }
        switch (status) {
            case 0:
            case 5:
                // Action 1 opens the network settings screen through FragmentActionListener.
                dialogBuilder.setPositiveButtonText(dialogContext.getResources().getString(2131952540), new FragmentActionListener(this, 1));
                break;
            case 1:
            case 3:
                // Statuses 1 and 3 place the call with the callee, slot and account handle from
                // show. The negative button (action 0) only dismisses.
                dialogBuilder.setPositiveButtonText(dialogContext.getResources().getString(2131952782), new ProfileActionListener(this, slot, accountHandle));
                dialogBuilder.setNegativeButtonRes(2131952533, new FragmentActionListener(this, 0));
                break;
            case 2:
                // The positive label follows the same softphone check that chose the message.
                int positiveButtonTitle = DeviceSpec.getInstance().hasSoftphone() ? 2131952782 : 2131952540;
                dialogBuilder.setPositiveButtonText(dialogContext.getResources().getString(positiveButtonTitle), new DialogChoiceClickListener(this, 8, dialogContext));
                break;
            case 12:
                dialogBuilder.setPositiveButtonText(dialogContext.getResources().getString(2131952567), new SettingsLinkClickListener(dialogContext, 1));
                break;
            default:
                Logger2.error("RCS-AttStatusWarningDialogFragment", "Status error");
                break;
        }
        Dialog alertDialog = dialogBuilder.build();
        // Kind 13 routes layout changes of the anchor to this fragment. The listener is kept so
        // that onDismiss and onDetach remove the same instance.
        if (this.anchorView != null) {
            this.anchorView.addOnLayoutChangeListener(this.layoutListener = new DispatchingLayoutChangeListener(13, this));
            SemViewCompat.semSetAnchor(alertDialog, this.anchorView);
        }
        return alertDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.anchorView != null) {
            // Removing the listener here keeps listeners from piling up, since each onCreateDialog
            // adds a new one to the same anchor.
            this.anchorView.removeOnLayoutChangeListener(this.layoutListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The anchor belongs to the activity being left; drop it so a retained instance does not hold it.
        if (this.anchorView != null) {
            this.anchorView.removeOnLayoutChangeListener(this.layoutListener);
            this.anchorView = null;
        }
    }
}
