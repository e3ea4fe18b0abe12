/*
 * Answers RCS capability queries by passing them to CapabilityModelInterface once the SIM slot to
 * ask is settled. Each method uses an explicit slot when it is not -1. Otherwise it asks the SIM
 * model whether the device is multi-SIM and, if so, takes a slot from the telephony model;
 * single-SIM devices use slot 0. The FenmeVan checks use the data slot and messages the voice
 * slot. General and video checks use the subscription slot, or slot 0 when the preferred SIM is
 * always-ask. The single-result methods wrap one feature in an array and return the model's first
 * entry.
 */
package rcs.capability;

import app.sim2.SimModel;
import app.api.ApiListener;

import app.telephony.TelephonyModel;
import app.telephony.TelephonyListener;

import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface;
import com.samsung.android.ims.options.SemCapabilities;

import app.Logger2;

import app.text.DebugLog;

public final class CapabilityChecker implements CapabilityQuery {
    public final CapabilityModelInterface model;
    /**
     * Must be a SimModel at runtime. The slot logic casts it without checking, so another
     * ApiListener throws ClassCastException once simSlot is -1.
     */
    public final ApiListener simState;
    /**
     * Must likewise be a TelephonyModel; it is cast only on multi-SIM devices, when a slot is
     * looked up.
     */
    public final TelephonyListener slotProvider;

    public CapabilityChecker(CapabilityModelInterface model, ApiListener simState, TelephonyListener slotProvider) {
        this.model = model;
        this.simState = simState;
        this.slotProvider = slotProvider;
    }

    public final int checkFenmeVanOwnCapability(int simSlot) {
        CapabilityModelInterface capabilityModelInterface = this.model;
        // Any value other than -1 goes straight to the model, with no range check here.
        if (simSlot != -1) {
            return capabilityModelInterface.checkFenmeVanByOwnCapability(simSlot);
        }
        SimModel simMngrProvider = (SimModel) this.simState;
        boolean isMultiSimModel = simMngrProvider.isMultiSimModel();
        TelephonyListener isMobileDataEnabledState = this.slotProvider;
        if (isMultiSimModel) {
            int dataSlotId = ((TelephonyModel) isMobileDataEnabledState).getDataSlotId();
            // The slot is logged one-based, so data slot 0 shows as SIM_SLOT_1, while the slot
            // passed on stays zero-based.
            Logger2.info("RCS-ContactsCapabilityManager", "checkFenmeVanOwnCapability SIM_SLOT_" + (dataSlotId + 1));
            return capabilityModelInterface.checkFenmeVanByOwnCapability(dataSlotId);
        }
        return capabilityModelInterface.checkFenmeVanByOwnCapability(0);
    }

    /**
     * This returns the model's array unchanged and uses the same data-slot rule as
     * checkFenmeVanOwnCapability.
     */
    public final int[] checkFenmeVanCapability(String number, int queryType, long[] features, int simSlot) {
        CapabilityModelInterface capabilityModelInterface = this.model;
        if (simSlot != -1) {
            return capabilityModelInterface.checkCapability(number, queryType, features, simSlot);
        }
        SimModel simMngrProvider = (SimModel) this.simState;
        boolean isMultiSimModel = simMngrProvider.isMultiSimModel();
        TelephonyListener isMobileDataEnabledState = this.slotProvider;
        // Unlike checkCapability, the data-slot path does not look at the always-ask setting.
        if (isMultiSimModel) {
            int dataSlotId = ((TelephonyModel) isMobileDataEnabledState).getDataSlotId();
            DebugLog.logValue("checkFenmeVanCapability SIM_SLOT_", dataSlotId + 1, "RCS-ContactsCapabilityManager");
            return capabilityModelInterface.checkCapability(number, queryType, features, dataSlotId);
        }
        return capabilityModelInterface.checkCapability(number, queryType, features, 0);
    }

    public final int checkCapability(int queryType, int simSlot, long feature, String number) {
        CapabilityModelInterface capabilityModelInterface = this.model;
        if (simSlot != -1) {
            // The single feature is wrapped in a one-element array and element 0 is taken, so an
            // empty result array from the model would throw ArrayIndexOutOfBoundsException.
            return capabilityModelInterface.checkCapability(number, queryType, new long[]{feature}, simSlot)[0];
        }
        SimModel simMngrProvider = (SimModel) this.simState;
        TelephonyListener isMobileDataEnabledState = this.slotProvider;
        boolean isMultiSimModel = simMngrProvider.isMultiSimModel();
        // When the preferred SIM is always-ask, a multi-SIM device skips the subscription lookup
        // and falls through to slot 0, the same as a single-SIM device.
        if (isMultiSimModel && !simMngrProvider.isPreferredSimAlwaysAsk()) {
            int slotSubscriptionId = ((TelephonyModel) isMobileDataEnabledState).getSlotSubscriptionId();
            DebugLog.logValue("checkCapability SIM_SLOT_", slotSubscriptionId + 1, "RCS-ContactsCapabilityManager");
            return capabilityModelInterface.checkCapability(number, queryType, new long[]{feature}, slotSubscriptionId)[0];
        }
        return capabilityModelInterface.checkCapability(number, queryType, new long[]{feature}, 0)[0];
    }

    public final int checkMessageCapability(int queryType, int simSlot, long feature, String number) {
        CapabilityModelInterface capabilityModelInterface = this.model;
        if (simSlot != -1) {
            return capabilityModelInterface.checkCapability(number, queryType, new long[]{feature}, simSlot)[0];
        }
        SimModel simMngrProvider = (SimModel) this.simState;
        boolean isMultiSimModel = simMngrProvider.isMultiSimModel();
        TelephonyListener isMobileDataEnabledState = this.slotProvider;
        // Messages ignore the always-ask setting and follow the voice slot on any multi-SIM
        // device.
        if (isMultiSimModel) {
            int voiceSlotId = ((TelephonyModel) isMobileDataEnabledState).getVoiceSlotId();
            DebugLog.logValue("checkMessageCapability SIM_SLOT_", voiceSlotId + 1, "RCS-ContactsCapabilityManager");
            return capabilityModelInterface.checkCapability(number, queryType, new long[]{feature}, voiceSlotId)[0];
        }
        return capabilityModelInterface.checkCapability(number, queryType, new long[]{feature}, 0)[0];
    }

    public final int checkVideoCallCapability(String number, int queryType, int simSlot) {
        CapabilityModelInterface capabilityModelInterface = this.model;
        if (simSlot != -1) {
            // Only the MMTEL video feature is queried, with the caller's query type.
            return capabilityModelInterface.checkCapability(number, queryType, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, simSlot)[0];
        }
        SimModel simMngrProvider = (SimModel) this.simState;
        TelephonyListener isMobileDataEnabledState = this.slotProvider;
        boolean isMultiSimModel = simMngrProvider.isMultiSimModel();
        if (isMultiSimModel && !simMngrProvider.isPreferredSimAlwaysAsk()) {
            int slotSubscriptionId = ((TelephonyModel) isMobileDataEnabledState).getSlotSubscriptionId();
            DebugLog.logValue("checkVideoCallCapability SIM_SLOT_", slotSubscriptionId + 1, "RCS-ContactsCapabilityManager");
            return capabilityModelInterface.checkCapability(number, queryType, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, slotSubscriptionId)[0];
        }
        return capabilityModelInterface.checkCapability(number, queryType, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, 0)[0];
    }

    public final int getVideoCapability(int simSlot, String number) {
        CapabilityModelInterface capabilityModelInterface = this.model;
        if (simSlot != -1) {
            // Same slot rules as checkVideoCallCapability, but the query type is fixed at 50
            // instead of coming from the caller.
            return capabilityModelInterface.checkCapability(number, 50, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, simSlot)[0];
        }
        SimModel simMngrProvider = (SimModel) this.simState;
        TelephonyListener isMobileDataEnabledState = this.slotProvider;
        boolean isMultiSimModel = simMngrProvider.isMultiSimModel();
        if (isMultiSimModel && !simMngrProvider.isPreferredSimAlwaysAsk()) {
            int slotSubscriptionId = ((TelephonyModel) isMobileDataEnabledState).getSlotSubscriptionId();
            DebugLog.logValue("getVideoCapability SIM_SLOT_", slotSubscriptionId + 1, "RCS-ContactsCapabilityManager");
            return capabilityModelInterface.checkCapability(number, 50, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, slotSubscriptionId)[0];
        }
        return capabilityModelInterface.checkCapability(number, 50, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, 0)[0];
    }
}
