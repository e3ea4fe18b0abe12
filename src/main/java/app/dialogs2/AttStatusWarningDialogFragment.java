/*
 * Shows a warning dialog whose message and buttons depend on an integer status passed to show().
 * show() puts status, slot and account handle into the arguments, keeps the collaborators in
 * fields, replaces any dialog already under the same tag and displays the new one; onCreateDialog
 * reads both to build the dialog. For status 2 it works out which of mobile data, VoLTE and video
 * calling are off for the slot and picks a message naming them. With an anchor view the dialog is
 * anchored to it and a layout listener is registered, which onDismiss and onDetach remove again.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.api.ApiListener;
import app.callhistory.DialogActionListener;
import app.common.util.DataUsageUtils;
import app.dialer.ActionClickListener;
import app.contact.update.CallModelUiManager;
import app.contact.update.Callee;
import app.dialer.dialog.LayoutChangeDispatcher;
import app.ims.ImsStatusChecker;
import app.text.DebugLog;
import app.phone.AppServices;
import app.telephony.TelephonyListener;
import app.telephony.TelephonyModel;
import com.samsung.android.sem.SemViewCompat;

public class AttStatusWarningDialogFragment extends androidx.fragment.app.DialogFragment {
    public CallModelUiManager callback;
    public ImsStatusChecker statusHelper;
    public Callee actionHandler;
    public LayoutChangeDispatcher layoutListener;
    public View anchorView;

    /**
     * Re-applies the current anchorView to the dialog; does nothing when no dialog exists yet or
     * it is not showing.
     */
    public static void updateAnchor(AttStatusWarningDialogFragment fragment) {
        if (fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            SemViewCompat.semSetAnchor(fragment.getDialog(), fragment.anchorView);
        }
    }

    /**
     * Only status, slot and account handle go into the arguments bundle. The checker, callback,
     * anchor and action handler are held only in fields, so an instance recreated without them
     * closes itself (onCreateDialog).
     */
    public static void show(View view, androidx.fragment.app.FragmentManager fragmentManager, int status,
                            ImsStatusChecker imsStatusChecker, int slotId, CallModelUiManager callModelUiManager,
                            Callee actionHandler, int accountHandle) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("sim_slot", slotId);
        bundle.putInt("account_handle", accountHandle);

        AttStatusWarningDialogFragment attStatusWarningDialogFragment = new AttStatusWarningDialogFragment();
        // setRetainInstance keeps this same instance, and with it the fields set below, across a
        // configuration change.
        attStatusWarningDialogFragment.setRetainInstance(true);
        try {
            attStatusWarningDialogFragment.setArguments(bundle);
            attStatusWarningDialogFragment.statusHelper = imsStatusChecker;
            attStatusWarningDialogFragment.callback = callModelUiManager;
            attStatusWarningDialogFragment.anchorView = view;
            attStatusWarningDialogFragment.actionHandler = actionHandler;
            // Keeps at most one dialog under this tag by dismissing the earlier one first; a
            // fragment of another type under the tag would make the cast throw ClassCastException,
            // which the catch below does not handle.
            androidx.fragment.app.Fragment existing = fragmentManager
                    .findFragmentByTag("RCS-AttStatusWarningDialogFragment");
            if (existing != null) {
                ((androidx.fragment.app.DialogFragment) existing).dismiss();
            }
            attStatusWarningDialogFragment.show(fragmentManager, "RCS-AttStatusWarningDialogFragment");
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        if (statusHelper == null) {
            // Recreated by the system after the process was killed: the checker, callback and
            // action handler were held only in fields and are gone, so the dialog closes itself.
            dismissAllowingStateLoss();
            return super.onCreateDialog(bundle);
        }
        TelephonyListener telephonyListener = (TelephonyListener) AppServices.getShared().getTelephonyModel();
        ApiListener apiListener = AppServices.getApiListener();
        Context context = getActivity();
        Bundle bundle2 = getArguments();
        // A missing key would read as 0, but show() always writes all three.
        int status = bundle2.getInt("status");
        int slotId = bundle2.getInt("sim_slot");
        int accountHandle = bundle2.getInt("account_handle");

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert);

        TelephonyModel telephonyModel = (TelephonyModel) telephonyListener;
        boolean isRoamingState = telephonyModel.isKoreanRoaming();

        DebugLog.logInt("onCreateDialog slotId : ", slotId, "RCS-AttStatusWarningDialogFragment");
        // Blocked-status bits: 2 = mobile data off, 4 = VoLTE off, 8 = video calling off
        int blockedStatus = 0;
        // Bit 2 comes from the data-roaming setting while roaming and from the ordinary
        // mobile-data setting otherwise; plain assignment is enough because no bit has been set
        // yet.
        if (isRoamingState) {
            if (!statusHelper.getImsModel().getDataRoamingEnabled(slotId)) {
                blockedStatus = 2;
            }
        } else if (!telephonyModel
                .isDataEnabled2(slotId)) {
            blockedStatus = 2;
        }

        // Later bits are OR-ed in: not roaming, data off, VoLTE on and video off gives 2 | 8 = 10,
        // which status 2 turns into the mobile-data-plus-video-call message.
        if (!statusHelper.isVoLteSettingOn(slotId)) {
            blockedStatus |= 4;
        }

        if (!statusHelper.isLvcSettingOn(slotId)) {
            blockedStatus |= 8;
        }

        Logger2.logInfo("RCS-AttStatusWarningDialogFragment",
                "getBlockedStatus : " + blockedStatus + ", isRoamingState : " + isRoamingState);
        DebugLog.logInt("mStatus : ", status, "RCS-AttStatusWarningDialogFragment");

        String messageText = null;
        // Handled statuses are 0, 1, 2, 3, 5 and 12; any other value logs an error and leaves
        // messageText null, so the dialog has no message.
        switch (status) {
            case 0:
                messageText = context.getResources().getString(R.string.turn_on_mobile_data);
                break;
            case 1:
                messageText = context.getResources().getString(R.string.connected_as_a_voice_call);
                break;
            case 2:
                Resources resources = context.getResources();
                int message;
                DebugLog.logBooleanAndInt(blockedStatus, "getMessageId isRoamingState : ", ", status : ",
                        "RCS-AttStatusWarningDialogFragment", isRoamingState);
                // Only status 2 uses the blocked mask. The cases cover masks 2 to 12; mask 14 (all
                // three off) and mask 0 (nothing off) both reach default and name all three
                // settings. While roaming, masks that include bit 2 pick the international-data
                // wording, e.g. mask 10 roaming gives
                // turn_on_international_mobile_data_video_call.
                switch (blockedStatus) {
                    case 2:
                        if (isRoamingState) {
                            message = R.string.turn_on_international_mobile_data;
                        } else {
                            message = R.string.turn_on_mobile_data;
                        }
                        break;
                    case 4:
                        message = R.string.turn_on_enhanced_lte_services;
                        break;
                    case 6:
                        if (!isRoamingState) {
                            message = R.string.turn_on_enhanced_lte_services_mobile_data;
                        } else {
                            message = R.string.turn_on_enhanced_lte_services_international_mobile_data_video_call;
                        }
                        break;
                    case 8:
                        message = R.string.turn_on_video_call;
                        break;
                    case 10:
                        if (isRoamingState) {
                            message = R.string.turn_on_international_mobile_data_video_call;
                        } else {
                            message = R.string.turn_on_mobile_data_video_call;
                        }
                        break;
                    case 12:
                        message = R.string.turn_on_enhanced_lte_services_video_call;
                        break;
                    default:
                        if (!isRoamingState) {
                            message = R.string.turn_on_enhanced_lte_services_mobile_data_video_call;
                        } else {
                            message = R.string.turn_on_enhanced_lte_services_international_mobile_data_video_call;
                        }
                        break;
                }
                messageText = resources.getString(message);
                break;
            case 3:
                messageText = context.getResources().getString(R.string.video_call_not_available);
                break;
            case 5:
                messageText = context.getResources().getString(R.string
                        .att_mobile_data_video_call_disabled);
                break;
            case 12:
                messageText = context.getResources().getString(R.string.data_limit_reached_msg_att);
                break;
            default:
                Logger2.logError("RCS-AttStatusWarningDialogFragment", "Status error");
                break;
        }

        builder.setMessage(messageText);

        // Statuses 1 and 3 get their negative button in the next switch; every other status,
        // unknown values included, gets the cancel button wired to AttStatusCancelListener.
        if (status != 3 && status != 1) {
            String cancelLabel = context.getResources().getString(R.string.menu_doNotSave);
            DialogInterface.OnClickListener clickListener = new AttStatusCancelListener(status);
            builder.setNegativeButton(cancelLabel, clickListener);
        }

        // Positive button per status: 0 and 5 start the settings intent of
        // EnhancedLteClickListener, 2 goes to ActionClickListener, 1 and 3 place the call on the
        // stored slot and also get a Close button that dismisses the fragment, 12 uses
        // DialogActionListener; other statuses get no positive button.
        switch (status) {
            case 0:
            case 5:
                String text1 = context.getResources().getString(R.string.menu_detail_settings);
                DialogInterface.OnClickListener clickListener1 = new EnhancedLteClickListener(this, 1);
                builder.setPositiveButton(text1, clickListener1);
                break;
            case 2:
                String text22 = context.getResources().getString(R.string.menu_detail_settings);
                DialogInterface.OnClickListener clickListener2 = new ActionClickListener(this, apiListener, context, 1);
                builder.setPositiveButton(text22, clickListener2);
                break;
            case 1:
            case 3:
                String text3 = context.getResources().getString(R.string.ok);
                DialogInterface.OnClickListener clickListener3 = new DialogSlotClickListener(this, slotId, accountHandle);
                builder.setPositiveButton(text3, clickListener3);
                builder.setNegativeButton(R.string.menu_close,
                        new EnhancedLteClickListener(this, 0));
                break;
            case 12:
                String text4 = context.getResources().getString(R.string.menu_settings);
                DialogInterface.OnClickListener clickListener4 = new DialogActionListener(15, context);
                builder.setPositiveButton(text4, clickListener4);
                break;
            default:
                Logger2.logError("RCS-AttStatusWarningDialogFragment", "Status error");
                break;
        }

        Dialog dialog = builder.create();
        // The listener is stored in layoutListener so onDismiss and onDetach can remove this exact
        // instance; with no anchor nothing is registered.
        if (anchorView != null) {
            anchorView.addOnLayoutChangeListener(layoutListener = new LayoutChangeDispatcher(13, this));
            SemViewCompat.semSetAnchor(dialog, anchorView);
        }
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        View view = anchorView;
        // Only unregisters here; anchorView stays set until onDetach clears it.
        if (view != null) {
            view.removeOnLayoutChangeListener(layoutListener);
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
