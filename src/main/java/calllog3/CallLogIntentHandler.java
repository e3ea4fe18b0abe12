/*
 * Carries out call-log list actions for the fragment held by CallLogContext. handleIntent starts
 * activities, choosing between a plain start and a start-for-result by the intent's action.
 * executeCallMessage resolves the SIM slot and hands the number to CallMessageUtils. The
 * constructor builds the shared action helper from the context's sort order, context and services,
 * passing itself as the helper's IntentHandler.
 */
package calllog3;

import actions.IntentHandler;
import actions.ListActionHelperCommon;

import android.content.Intent;
import android.text.TextUtils;

import app.callmessage4.CallMessageUtils;

import com.samsung.android.dialtacts.model.data.CallAppChoice;

import app.ims.ImsUiManager;

import app.Logger2;

import logging.LogHelper;

import app.phone.AppServices;

import app.sim2.SimModel;

import app.telephony.TelephonyModel;

import app.dialer.types.ListActionData;

import app.calllog6.CallLogFragment;

import app.factory3.CommonUtils;
import dialer.contacts.AndroidUtils;

public final class CallLogIntentHandler extends AndroidUtils implements IntentHandler {
    public final CallLogContext host;
    public final ListActionHelperCommon callLogPresenter;

    public CallLogIntentHandler(CallLogContext host) {
        this.host = host;
        this.callLogPresenter =
                CommonUtils.createActionHelper(
                        host.sortOrder, host.context, host.modelSet, this);
    }

    /**
     * Run when the call log view is destroyed: drops what the action helper keeps between calls
     * (the account filter's repository and account list), so the next view starts from fresh ones.
     */
    public final void clear() {
        callLogPresenter.getRecordCache().repository = null;
        callLogPresenter.getRecordCache().items = null;
    }

    public final boolean executeCallMessage(int actionType, ListActionData item) {
        // Action type 1 is handled only for items whose contact state is DEFAULT_PHONE. Anything
        // else, or a null item, returns false without acting.
        if (item == null || (1 == actionType && CallAppChoice.DEFAULT_PHONE != item.getContactState()))
            return false;

        CallLogFragment fragment = host.view;
        int subId = item.getActionData().getSimSlot();
        AppServices modelSet = host.modelSet;
        // -1 means the item carries no slot, so the preferred voice SIM slot is used instead. For
        // example, -1 with a preferred slot of 0 sends on slot 0.
        if (subId == -1) {
            subId = ((SimModel) modelSet.getPagerStore()).getPreferredVoiceSimSlot();
        }
        TelephonyModel telephonyModel = (TelephonyModel) modelSet.getImageCache();
        ImsUiManager callHost = modelSet.getCallHost();
        Logger2.d("CallLogFragment", "executeCallMessage");
        String number = item.getPhoneNumber();
        Logger2.i("CallLogFragment", LogHelper.buildMessage(actionType, "executeCallMessage : ", number, ", ", ", ") + subId);
        return CallMessageUtils.handleCallMessage(fragment.requireContext(), number, telephonyModel, callHost, actionType, subId);
    }

    @Override
    public final void handleIntent(Intent intent) {
        CallLogFragment fragment = host.view;
        Logger2.d("CallLogFragment", "launchIntent : " + intent);
        // TextUtils.isEmpty covers a null action too, which goes straight to startIntent. INSERT
        // uses request code 61 and INSERT_OR_EDIT uses 62, and every other action is started
        // without waiting for a result.
        if (!TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (!action.equals("android.intent.action.INSERT_OR_EDIT")) {
                if (!action.equals("android.intent.action.INSERT")) {
                    fragment.startIntent(intent);
                } else {
                    fragment.startIntentForResult(intent, 61);
                }
            } else {
                fragment.startIntentForResult(intent, 62);
            }
        } else {
            fragment.startIntent(intent);
        }
    }
}
