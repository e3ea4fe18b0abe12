/*
 * Answers RCS capability checks per SIM slot, with one result code for each requested feature.
 * uceQuery filters international-format numbers and sends those that pass to checkCapability as a
 * type 4 video-call query. checkCapability marks each feature as pending, gets the capability
 * manager for the slot and turns the returned capabilities into codes through the inherited
 * extractCapability.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.Logger2;
import app.text.DebugLog;
import app.parcel4.StringFormatter;
import app.rcs.CapabilityDataSource;
import app.rcs.RcsCapabilityDataSource;

import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;
import com.samsung.android.ims.options.SemCapabilities;
import com.samsung.android.ims.options.SemCapabilityManager;

import java.util.Arrays;

class CapabilityAttModel extends CapabilityCommonMultiSimModel {
    private static final String TAG = "RCS-CapabilityAtt";

    /**
     * Held as the general type but cast to RcsCapabilityDataSource on every query, so the object
     * passed in must be of that class.
     */
    private final CapabilityDataSource mCapabilityDataSource;
    private final ImsModelInterface mImsModel;

    public CapabilityAttModel(
            final Context context,
            final ImsModelInterface imsModel,
            final CapabilityModelInterface.CapabilityChangedListener listener,
            final CapabilityDataSource capabilityDataSource) {
        super(context, imsModel, listener, capabilityDataSource);
        mCapabilityDataSource = capabilityDataSource;
        mImsModel = imsModel;
    }

    @Override
    public void uceQuery(String number, int slotIndex) {
        // A null number is ignored, and a number that matches neither case below triggers no
        // query.
        if (number != null) {
            // Case 1 is a leading plus with 2 to 20 characters whose next character is not 1:
            // +447700900123 passes, +15551234567 does not; the length test runs before charAt(1),
            // so "+" alone never reaches it.
            if (number.startsWith("+") && number.length() >= 2 && number.length() <= 20 && number.charAt(1) != '1') {
                Logger2.verbose(TAG, "case1 : + not 1");
                checkCapability(number, 4, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, slotIndex);
            } else if (number.startsWith("0") && number.length() >= 14 && number.length() <= 20 && number.charAt(1) == '1' && number.charAt(2) == '1' && number.charAt(3) != '1') {
                Logger2.verbose(TAG, "case2 : 011 not 1");
                checkCapability(number, 4, new long[]{SemCapabilities.FEATURE_MMTEL_VIDEO}, slotIndex);
            }
        }
    }

    @Override
    public int[] checkCapability(String number, int subscribeType, long[] capabilityFeature, int slotId) {
        Logger2.verbose(TAG, StringFormatter.format("calling checkCapability subscribeType : ",
                subscribeType, ", capabilityFeature : ")
                .append(Arrays.toString(capabilityFeature)).append(", slotId : ")
                .append(slotId).toString());
        // Every slot starts at 0, which is what callers get back for an empty number or a missing
        // manager.
        int[] returnArray = new int[capabilityFeature.length];
        for (int i = 0; i < capabilityFeature.length; i++) {
            returnArray[i] = 0;
        }
        // Empty input returns before any feature is marked pending.
        if (TextUtils.isEmpty(number)) {
            DebugLog.logString("number is empty : ", number, TAG);
            return returnArray;
        }
        for (long feature : capabilityFeature) {
            pendingCheckCapability(number, subscribeType, feature);
        }

        // Looked up per slot on each call, after the pending marks are set, so a missing manager
        // still leaves those marks in place.
        SemCapabilityManager mCapabilityManager = getCapabilityManager(slotId);
        if (mCapabilityManager == null) {
            Logger2.warning(TAG, "capabilityManager null");
            return returnArray;
        }

        // When IMS is not registered on the slot, every feature reports 11 and the data source is
        // not queried.
        if (!mImsModel.isImsRegistered(slotId)) {
            for (int i = 0; i < capabilityFeature.length; i++) {
                returnArray[i] = 11;
            }
            return returnArray;
        }

        String normalizedNumber = PhoneNumberUtils.stripSeparators(number);
        Logger2.debug(TAG, "normalized number : " + SensitiveDataFormatter.maskValue(normalizedNumber));

        SemCapabilities cap;
        // Type 4 reads cached capabilities; types 5 and 50 force an uncached query with 4, and
        // every other type forces one with 5.
        if (subscribeType == 4) {
            cap = ((RcsCapabilityDataSource) mCapabilityDataSource).getCapabilitiesForNumber(
                    mCapabilityManager, normalizedNumber);
        } else if (subscribeType == 5 ||
                subscribeType == 50) {
            cap = ((RcsCapabilityDataSource) mCapabilityDataSource).getCapabilitiesForNumberUncached(
                    mCapabilityManager, normalizedNumber,
                    4);
        } else {
            cap = ((RcsCapabilityDataSource) mCapabilityDataSource).getCapabilitiesForNumberUncached(
                    mCapabilityManager, normalizedNumber,
                    5);
        }

        Logger2.verbose(TAG, "cap :" + cap);
        Logger2.verbose(TAG, "capabilityFeatures : " + Arrays.toString(capabilityFeature));
        // Positions follow capabilityFeature, so returnArray[i] answers capabilityFeature[i].
        for (int i = 0; i < capabilityFeature.length; i++) {
            returnArray[i] = extractCapability(cap, capabilityFeature[i]);
        }
        Logger2.verbose(TAG, "capability : " + Arrays.toString(returnArray));
        return returnArray;
    }
}
