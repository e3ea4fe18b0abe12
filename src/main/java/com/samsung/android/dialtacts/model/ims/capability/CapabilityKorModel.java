/*
 * Replaces the parent's number-based check for a two-SIM setup. Every feature request is queued
 * first. A missing manager then gives all 0s and an IMS-unregistered slot gives all 11s. Otherwise
 * one record is fetched, and each feature is read from it with extractCapability.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import app.rcs.RcsCapabilityDataSource;

import app.Logger2;
import app.text.DebugLog;
import app.parcel4.StringFormatter;
import app.rcs.CapabilityDataSource;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;
import com.samsung.android.ims.options.SemCapabilities;
import com.samsung.android.ims.options.SemCapabilityManager;

import java.util.Arrays;

class CapabilityKorModel extends CapabilityCommonMultiSimModel {
    private static final String TAG = "RCS-CapabilityKor";
    /**
     * The parent keeps its data source and IMS model private, so this class stores its own
     * references to the same injected objects.
     */
    private final CapabilityDataSource mCapabilityDataSource;
    private final ImsModelInterface mImsModel;

    public CapabilityKorModel(Context context, ImsModelInterface imsModel, CapabilityModelInterface.CapabilityChangedListener capabilityChangedListener, CapabilityDataSource capabilityDataSource) {
        super(context, imsModel, capabilityChangedListener, capabilityDataSource);
        this.mCapabilityDataSource = capabilityDataSource;
        this.mImsModel = imsModel;
    }

    @Override
    public int[] checkCapability(String number, int subscribeType, long[] capabilityFeatures, int slotId) {
        Logger2.info(TAG, StringFormatter.newBuilder("calling checkCapability subscribeType : ", subscribeType, ", capabilityFeature : ").append(Arrays.toString(capabilityFeatures)).append(", slotId : ").append(slotId).toString());
        int[] result = new int[capabilityFeatures.length];
        for (int i = 0; i < capabilityFeatures.length; i++) {
            result[i] = 0;
        }
        if (TextUtils.isEmpty(number)) {
            DebugLog.logString("number is empty : ", number, TAG);
            return result;
        }
        // Queue every request so it can be replayed once the capability manager is ready.
        for (long capabilityFeature : capabilityFeatures) {
            pendingCheckCapability(number, subscribeType, capabilityFeature);
        }
        // Every request has already been queued at this point, so queuing happens even when the
        // manager is ready and only stops once the parent's replay has run.
        SemCapabilityManager capabilityManager = getCapabilityManager(slotId);
        if (capabilityManager == null) {
            Logger2.info(TAG, "capabilityManager null");
            return result;
        } else if (!this.mImsModel.isImsRegistered(slotId)) {
            Logger2.error(TAG, "checkCapability : isImsRegistered is false");
            for (int i = 0; i < capabilityFeatures.length; i++) {
                // 11 is written for every requested feature, so callers see this case for each
                // feature rather than a 0.
                result[i] = 11;
            }
            return result;
        } else {
            String stripSeparators = PhoneNumberUtils.stripSeparators(number);
            Logger2.secureInfo(TAG, "normalized number : " + SensitiveDataFormatter.maskValue(stripSeparators));
            // Type 4 uses the cached lookup, type 6 uncached mode 0, type 50 uncached mode 4, and
            // any other type uncached mode 5. This mapping differs from the parent's: type 1 gets
            // mode 5 in both, but type 6 gets mode 0 here and mode 5 there.
            SemCapabilities cachedCapabilities = subscribeType != 4 ? subscribeType != 6 ? subscribeType != 50 ? ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 5) : ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 4) : ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 0) : ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumber(capabilityManager, stripSeparators);
            Logger2.info(TAG, "cap :" + cachedCapabilities);
            Logger2.info(TAG, "capabilityFeatures : " + Arrays.toString(capabilityFeatures));
            // Unlike the parent, this method gives the call composer feature no special handling;
            // it goes through extractCapability like every other feature.
            for (int i = 0; i < capabilityFeatures.length; i++) {
                result[i] = extractCapability(cachedCapabilities, capabilityFeatures[i]);
            }
            Logger2.info(TAG, "capability : " + Arrays.toString(result));
            return result;
        }
    }
}
