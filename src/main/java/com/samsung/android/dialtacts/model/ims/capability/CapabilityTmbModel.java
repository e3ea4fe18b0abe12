/*
 * Specializes the multi-SIM capability model for the operator codes routed here. It changes how
 * the device's own call-composer support is reported and how a number's capabilities are looked
 * up. Both methods resolve a SemCapabilityManager per SIM slot through the inherited
 * getCapabilityManager. checkCapability queues a pending check for every feature, and only when a
 * manager exists and IMS is registered on that slot does it fetch the number's capabilities and
 * map each requested feature through extractCapability.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import android.content.Context;
import android.os.RemoteException;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.Logger2;
import app.PhoneNumbers;
import app.rcs.CapabilityDataSource;
import app.rcs.RcsCapabilityDataSource;

import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;
import com.samsung.android.ims.options.SemCapabilities;
import com.samsung.android.ims.options.SemCapabilityManager;

import app.text.DebugLog;

import java.util.Arrays;
import java.util.regex.Pattern;

class CapabilityTmbModel extends CapabilityCommonMultiSimModel {
    private static final String TAG = "RCS-CapabilityTmb";
    /**
     * Same data source handed to the superclass, kept here so lookups can cast it to
     * RcsCapabilityDataSource.
     */
    private final CapabilityDataSource mCapabilityDataSource;
    /**
     * IMS model consulted only for the per-slot registration check in checkCapability.
     */
    private final ImsModelInterface mImsModel;

    public CapabilityTmbModel(Context context, ImsModelInterface imsModelInterface, CapabilityModelInterface.CapabilityChangedListener capabilityChangedListener, CapabilityDataSource capabilityDataSource) {
        super(context, imsModelInterface, capabilityChangedListener, capabilityDataSource);
        this.mCapabilityDataSource = capabilityDataSource;
        this.mImsModel = imsModelInterface;
    }

    @Override
    public int checkFenmeVanByOwnCapability(int slotId) {
        try {
            SemCapabilityManager capabilityManager = getCapabilityManager(slotId);
            SemCapabilities ownCapabilities = capabilityManager != null ? capabilityManager.getOwnCapabilities() : null;
            if (ownCapabilities != null) {
                // The combined check must come first; otherwise a device with both features would
                // stop at the MMTEL branch and report 8 instead of 9.
                if (ownCapabilities.hasFeature(SemCapabilities.FEATURE_ENRICHED_CALL_COMPOSER) && ownCapabilities.hasFeature(SemCapabilities.FEATURE_MMTEL_CALL_COMPOSER)) {
                    Logger2.log("RCS-CapabilityTmb", "checkFenmeVanOwnCapability - BOTH_CALL_COMPOSER_AVAILABLE");
                    return 9;
                } else if (ownCapabilities.hasFeature(SemCapabilities.FEATURE_MMTEL_CALL_COMPOSER)) {
                    Logger2.log("RCS-CapabilityTmb", "checkFenmeVanOwnCapability - MMTEL_CALL_COMPOSER_AVAILABLE");
                    return 8;
                } else if (ownCapabilities.hasFeature(SemCapabilities.FEATURE_ENRICHED_CALL_COMPOSER)) {
                    Logger2.log("RCS-CapabilityTmb", "checkFenmeVanOwnCapability - ENRICHED_CALL_COMPOSER_AVAILABLE");
                    return 3;
                }
            }
        } catch (RemoteException e) {
            Logger2.logError("RCS-CapabilityTmb", "checkFenmeVanOwnCapability - error throw");
        }
        Logger2.log("RCS-CapabilityTmb", "checkFenmeVanOwnCapability - NOT_CAPABLE");
        return 0;
    }

    @Override
    public int[] checkCapability(String number, int subscribeType, long[] capabilityFeatures, int slotId) {
        Logger2.log("RCS-CapabilityTmb", "calling checkCapability subscribeType : " + subscribeType + ", capabilityFeature : " + Arrays.toString(capabilityFeatures));
        int[] result = new int[capabilityFeatures.length];
        for (int i = 0; i < capabilityFeatures.length; i++) {
            result[i] = 0;
        }
        // An empty or null number returns before any pending check is queued.
        if (TextUtils.isEmpty(number)) {
            DebugLog.logWithValue("number is empty : ", number, "RCS-CapabilityTmb");
            return result;
        }
        // Pending checks are queued for each feature before the manager lookup, so they are
        // recorded even when the method then returns early.
        for (long feature : capabilityFeatures) {
            pendingCheckCapability(number, subscribeType, feature);
        }
        SemCapabilityManager capabilityManager = getCapabilityManager(slotId);
        if (capabilityManager == null) {
            Logger2.logError("RCS-CapabilityTmb", "capabilityManager null");
            return result;
        } else if (!this.mImsModel.isImsRegistered(slotId)) {
            // IMS is not registered: every requested feature gets the same status
            for (int i = 0; i < capabilityFeatures.length; i++) {
                result[i] = 11;
            }
            return result;
        } else {
            Pattern pattern = PhoneNumbers.LETTER_PATTERN;
            String stripSeparators = PhoneNumberUtils.stripSeparators(number);
            Logger2.logDetail("RCS-CapabilityTmb", "normalized number : " + SensitiveDataFormatter.maskValue(stripSeparators));
            SemCapabilities capabilitiesByNumber;
            // subscribeType selects the lookup: 4 uses the cached query, 6 the uncached query with
            // 0, 50 the uncached query with 4, and any other value the uncached query with 5. For
            // example, 50 fails the first two tests and the != 50 test, so it lands in the final
            // branch.
            if (subscribeType == 4) {
                capabilitiesByNumber = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumber(capabilityManager, stripSeparators);
            } else if (subscribeType == 6) {
                capabilitiesByNumber = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 0);
            } else if (subscribeType != 50) {
                capabilitiesByNumber = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 5);
            } else {
                capabilitiesByNumber = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 4);
            }
            Logger2.log("RCS-CapabilityTmb", "cap :" + capabilitiesByNumber);
            Logger2.log("RCS-CapabilityTmb", "capabilityFeatures : " + Arrays.toString(capabilityFeatures));
            for (int i = 0; i < capabilityFeatures.length; i++) {
                result[i] = extractCapability(capabilitiesByNumber, capabilityFeatures[i]);
            }
            Logger2.log("RCS-CapabilityTmb", "capability : " + Arrays.toString(result));
            return result;
        }
    }
}
