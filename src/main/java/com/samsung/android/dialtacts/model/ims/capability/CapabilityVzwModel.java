/*
 * Specializes the multi-SIM capability model for the operator code routed here, changing only
 * checkCapability. Like the other carrier models, it queues a pending check per feature and looks
 * the number up through the per-slot SemCapabilityManager. Unlike them, it makes no IMS
 * registration test and always uses the uncached query.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import android.content.Context;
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

class CapabilityVzwModel extends CapabilityCommonMultiSimModel {
    private static final String TAG = "RCS-CapabilityVzw";
    /**
     * Same data source given to the superclass, kept so it can be cast to RcsCapabilityDataSource
     * for lookups.
     */
    private final CapabilityDataSource mCapabilityDataSource;

    public CapabilityVzwModel(Context context, ImsModelInterface imsModelInterface, CapabilityModelInterface.CapabilityChangedListener capabilityChangedListener, CapabilityDataSource capabilityDataSource) {
        super(context, imsModelInterface, capabilityChangedListener, capabilityDataSource);
        this.mCapabilityDataSource = capabilityDataSource;
    }

    @Override
    public int[] checkCapability(String number, int subscribeType, long[] capabilityFeatures, int slotId) {
        StringBuilder sb = new StringBuilder();
        sb.append("calling checkCapability subscribeType : ");
        sb.append(subscribeType);
        sb.append(", capabilityFeature : ");
        sb.append(Arrays.toString(capabilityFeatures));
        sb.append(", slotId : ");
        sb.append(slotId);
        Logger2.log("RCS-CapabilityVzw", sb.toString());
        int[] result = new int[capabilityFeatures.length];
        for (int i = 0; i < capabilityFeatures.length; i++) {
            result[i] = 0;
        }
        if (TextUtils.isEmpty(number)) {
            DebugLog.logWithValue("number is empty : ", number, "RCS-CapabilityVzw");
            return result;
        }
        // Pending checks are queued for every feature even if the manager lookup that follows
        // fails.
        for (long feature : capabilityFeatures) {
            pendingCheckCapability(number, subscribeType, feature);
        }
        SemCapabilityManager capabilityManager = getCapabilityManager(slotId);
        if (capabilityManager == null) {
            Logger2.logError("RCS-CapabilityVzw", "capabilityManager null");
            return result;
        }
        Pattern pattern = PhoneNumbers.LETTER_PATTERN;
        String stripSeparators = PhoneNumberUtils.stripSeparators(number);
        Logger2.logDetail("RCS-CapabilityVzw", "normalized number : " + SensitiveDataFormatter.maskValue(stripSeparators));
        SemCapabilities capabilitiesByNumber;
        // Only subscribeType 50 or 5 passes 4 to the uncached query; every other type, for example
        // 4 or 6, passes 0.
        if (subscribeType == 50 || subscribeType == 5) {
            capabilitiesByNumber = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 4);
        } else {
            capabilitiesByNumber = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 0);
        }
        Logger2.log("RCS-CapabilityVzw", "cap :" + capabilitiesByNumber);
        Logger2.log("RCS-CapabilityVzw", "capabilityFeatures : " + Arrays.toString(capabilityFeatures));
        // Each feature is mapped independently from the single lookup result, so one query serves
        // the whole array.
        for (int i = 0; i < capabilityFeatures.length; i++) {
            result[i] = extractCapability(capabilitiesByNumber, capabilityFeatures[i]);
        }
        Logger2.log("RCS-CapabilityVzw", "capability : " + Arrays.toString(result));
        return result;
    }
}
