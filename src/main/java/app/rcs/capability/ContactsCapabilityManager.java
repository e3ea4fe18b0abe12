/*
 * Answers capability queries for phone numbers by handing them to the capability model with a
 * resolved SIM slot. Each method treats slot -1 as no slot chosen: a single-SIM device queries
 * slot 0, a multi-SIM device takes a slot from the telephony model, and any other slot value is
 * passed through as given. Single-feature checks wrap one feature id in an array and return the
 * first result. The SIM and telephony models are reached through casts of the injected fields.
 */
package app.rcs.capability;

import app.Logger2;

import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface;
import com.samsung.android.ims.options.SemCapabilities;

import app.sim2.SimModel;
import app.sim2.FeatureProvider;

import app.telephony.CallStateObserver;
import app.telephony.TelephonyModel;

import app.text.DebugLog;

public final class ContactsCapabilityManager implements CapabilityManager {
    /**
     * Performs the actual queries; every check method ends in one of its calls.
     */
    public final CapabilityModelInterface capabilityModel;
    /**
     * Cast to SimModel to ask whether the device is multi-SIM and whether the preferred SIM is set
     * to always ask.
     */
    public final FeatureProvider simCardInfo;
    // Read as a TelephonyModel: its default voice slot is the "default subscription" slot the checks below pass on.
    public final CallStateObserver simSlotProvider;

    public ContactsCapabilityManager(CapabilityModelInterface capabilityModel, FeatureProvider simCardInfo, CallStateObserver simSlotProvider) {
        this.capabilityModel = capabilityModel;
        this.simCardInfo = simCardInfo;
        this.simSlotProvider = simSlotProvider;
    }

    /**
     * Slot -1 on a multi-SIM device takes the default voice slot with no always-ask check, and
     * single-SIM uses 0. The log shows the slot one-based, so slot 1 logs SIM_SLOT_2.
     */
    public final int getFenmeVanOwnCapability(int simSlot) {
        if (simSlot == -1) {
            if (((SimModel) this.simCardInfo).isMultiSimModel()) {
                int _simSlot = ((TelephonyModel) this.simSlotProvider).getDefaultVoiceSlot();
                Logger2.log("RCS-ContactsCapabilityManager", "checkFenmeVanOwnCapability SIM_SLOT_" + (_simSlot + 1));
                return this.capabilityModel.checkFenmeVanByOwnCapability(_simSlot);
            }

            return this.capabilityModel.checkFenmeVanByOwnCapability(0);
        }

        return this.capabilityModel.checkFenmeVanByOwnCapability(simSlot);
    }

    /**
     * For slot -1, a multi-SIM device with a fixed preferred SIM uses the default voice slot.
     * Always-ask and single-SIM both fall through to slot 0; for example, slot -1 on a two-SIM
     * device set to always ask queries slot 0.
     */
    public final int checkCapability(int serviceType, int simSlot, long featureId, String phoneNumber) {

        if (simSlot == -1) {
            if (((SimModel) simCardInfo).isMultiSimModel()) {
                if (((SimModel) simCardInfo).isPreferredSimAlwaysAsk()) {
                } else {
                    int subscriptionId = ((TelephonyModel) simSlotProvider).getDefaultVoiceSlot();
                    DebugLog.logInt(subscriptionId + 1, "checkCapability SIM_SLOT_", "RCS-ContactsCapabilityManager");
                    return capabilityModel.checkCapability(phoneNumber, serviceType, new long[]{featureId}, subscriptionId)[0];
                }
            }
            // Reached for a single-SIM device or for always-ask on a multi-SIM device.
            return capabilityModel.checkCapability(phoneNumber, serviceType, new long[]{featureId}, 0)[0];
        } else {
            return capabilityModel.checkCapability(phoneNumber, serviceType, new long[]{featureId}, simSlot)[0];
        }
    }

    /**
     * Batch form: passes the whole ids array and returns the model's full result array. Slot -1
     * resolves as in getFenmeVanOwnCapability, without an always-ask check.
     */
    public final int[] checkCapabilities(String indexes, int uri, long[] ids, int simSlot) {

        if (simSlot == -1) {
            if (((SimModel) this.simCardInfo).isMultiSimModel()) {
                int subId = ((TelephonyModel) this.simSlotProvider).getDefaultVoiceSlot();
                DebugLog.logInt(subId + 1, "checkFenmeVanCapability SIM_SLOT_", "RCS-ContactsCapabilityManager");
                return this.capabilityModel.checkCapability(indexes, uri, ids, subId);
            }
            return this.capabilityModel.checkCapability(indexes, uri, ids, 0);
        }
        return this.capabilityModel.checkCapability(indexes, uri, ids, simSlot);
    }

    /**
     * Unlike the other checks, slot -1 on a multi-SIM device uses the telephony model's active
     * subscription id as the slot instead of the default voice slot, and there is no always-ask
     * check.
     */
    public final int checkMessageCapability(int serviceType, int simSlot, long featureId, String phoneNumber) {
        if (simSlot == -1) {
            if (((SimModel) this.simCardInfo).isMultiSimModel()) {
                int activeSubscriptionId = ((TelephonyModel) this.simSlotProvider).getActiveSubscriptionId();
                DebugLog.logInt(activeSubscriptionId + 1, "checkMessageCapability SIM_SLOT_", "RCS-ContactsCapabilityManager");
                return this.capabilityModel.checkCapability(phoneNumber, serviceType, new long[]{featureId}, activeSubscriptionId)[0];
            }
            return this.capabilityModel.checkCapability(phoneNumber, serviceType, new long[]{featureId}, 0)[0];
        } else {
            return this.capabilityModel.checkCapability(phoneNumber, serviceType, new long[]{featureId}, simSlot)[0];
        }
    }

    /**
     * Checks FEATURE_MMTEL_VIDEO for a caller-given service type; slot -1 resolves as in
     * checkCapability.
     */
    public final int checkVideoCallCapability(String number, int callType, int simSlot) {
        if (simSlot == -1) {
            SimModel simModel = (SimModel) this.simCardInfo;
            if (simModel.isMultiSimModel() && !simModel.isPreferredSimAlwaysAsk()) {
                int subscriptionId = ((TelephonyModel) this.simSlotProvider).getDefaultVoiceSlot();
                DebugLog.logInt(subscriptionId + 1, "checkVideoCallCapability SIM_SLOT_", "RCS-ContactsCapabilityManager");
                return this.capabilityModel.checkCapability(number, callType, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, subscriptionId)[0];
            }

            return this.capabilityModel.checkCapability(number, callType, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, 0)[0];
        }

        return this.capabilityModel.checkCapability(number, callType, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, simSlot)[0];
    }

    /**
     * Same as checkVideoCallCapability, with the service type fixed at 50.
     */
    public final int getVideoCapability(int simSlot, String number) {
        if (simSlot == -1) {
            SimModel simModel = (SimModel) this.simCardInfo;
            if (simModel.isMultiSimModel() && !simModel.isPreferredSimAlwaysAsk()) {
                int subscriptionId = ((TelephonyModel) this.simSlotProvider).getDefaultVoiceSlot();
                DebugLog.logInt(subscriptionId + 1, "getVideoCapability SIM_SLOT_", "RCS-ContactsCapabilityManager");
                return this.capabilityModel.checkCapability(number, 50, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, subscriptionId)[0];
            }

            return this.capabilityModel.checkCapability(number, 50, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, 0)[0];
        }

        return capabilityModel.checkCapability(number, 50, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, simSlot)[0];
    }

    /** Holds no resource of its own; the capability and SIM models are released by the model set. */
    @Override
    public void dispose() {
        Logger2.log("RCS-ContactsCapabilityManager", "dispose");
    }
}
