/*
 * Answers RCS capability checks through a single capability manager, either by phone number or by
 * contact id. Each requested feature maps to 6 when the data source reports it available, 7 when
 * it is present but unavailable, and 0 otherwise. Both checkCapability overloads first mark the
 * request pending, then query the data source without its cache and pass the result through
 * extractCapability. The listener built here reacts to a change in either its own or a remote
 * capability by refreshing the network cache.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import app.Logger2;
import app.text.DebugLog;
import app.rcs.CapabilityDataSource;
import app.rcs.RcsCapabilityDataSource;
import app.regex.StringUtils;

import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;
import com.samsung.android.ims.options.SemCapabilities;
import com.samsung.android.ims.options.SemCapabilityListener;
import com.samsung.android.ims.util.SemImsUri;

import java.util.Arrays;

class CapabilityCmccModel extends CapabilityCommonModel {

    private static final String TAG = "RCS-CapabilityCmcc";

    /**
     * Cast to RcsCapabilityDataSource at each use, so only that class works here.
     */
    private final CapabilityDataSource mCapabilityDataSource;

    private static final long CAPABILITY_CMCC_FEATURE =
            268435455 -
            SemCapabilities.FEATURE_NON_RCS_USER;

    public CapabilityCmccModel(
            final Context context,
            final ImsModelInterface imsModel,
            final CapabilityModelInterface.CapabilityChangedListener listener,
            final CapabilityDataSource capabilityDataSource) {
        super(context, imsModel, listener, capabilityDataSource);
        mCapabilityDataSource = capabilityDataSource;
    }

    /**
     * Checks the capability of a number.
     * SIM_ID is not required in the case of CMCC.
     *
     * @param number            phone number
     * @param subscribeType     request type
     * @param capabilityFeature capability
     * @return 6 if capable, 7 if not capable, else 0
     */
    @Override
    public int checkCapability(String number, int subscribeType, long capabilityFeature) {
        Logger2.verbose(TAG, "calling checkCapability subscribeType : "
                + subscribeType + ", capabilityFeature : " + capabilityFeature);
        // The pending mark is set before the manager check, so it stays set even when 0 is
        // returned.
        pendingCheckCapability(number, subscribeType, capabilityFeature);
        // mCapabilityManager is inherited state; when it is null the answer is 0, the same code
        // used when the feature is absent.
        if (mCapabilityManager == null) {
            Logger2.warning(TAG, "mCapabilityManager null");
            return 0;
        }
        String normalizedNumber = PhoneNumberUtils.stripSeparators(number);
        Logger2.debug(TAG, "normalized number : "
                + SensitiveDataFormatter.maskValue(normalizedNumber));

        SemCapabilities cap;
        // Both branches skip the cache: type 50 asks with 4, and any other type asks with 5.
        if (subscribeType == 50) {
            cap = ((RcsCapabilityDataSource) mCapabilityDataSource).getCapabilitiesForNumberUncached(
                    mCapabilityManager, normalizedNumber,
                    4);
        } else {
            cap = ((RcsCapabilityDataSource) mCapabilityDataSource).getCapabilitiesForNumberUncached(
                    mCapabilityManager, normalizedNumber,
                    5);
        }

        Logger2.verbose(TAG, "cap :" + cap);
        int capability = extractCapability(cap, capabilityFeature);
        DebugLog.logValue("capability : ", capability, TAG);
        return capability;
    }

    @Override
    public int extractCapability(SemCapabilities cap, long capabilityFeature) {
        // A feature counts as present only when its bit is set in the reported feature bits, and
        // availability is asked separately: bit set and available gives 6, bit set but unavailable
        // gives 7, bit clear gives 0.
        if ((((RcsCapabilityDataSource) mCapabilityDataSource).getFeatureBits(cap) & capabilityFeature) > 0L) {
            StringUtils.logCapability("cap has ", TAG, capabilityFeature);
            if (((RcsCapabilityDataSource) mCapabilityDataSource).isCapabilityFeatureAvailable(
                    cap, capabilityFeature)) {
                return 6;
            }
            return 7;
        }
        return 0;
    }

    @Override
    public SemCapabilityListener getCapabilityListener() {
        // Created once and kept in the inherited field, so repeated calls return the same listener
        // object.
        if (mCapabilityListener == null) {
            mCapabilityListener = new SemCapabilityListener() {
                @Override
                public void onCapabilitiesChanged(SemImsUri uri, SemCapabilities cap) {
                    Logger2.debug(TAG, "onCapabilitiesChanged: uri=" + uri + " capabilities="
                            + cap);
                    // The uri and capabilities are only logged; the whole network cache is
                    // refreshed rather than one entry.
                    refreshNetworkCache();
                }

                // Runs when this device's own capabilities change, and it also refreshes the whole
                // cache.
                public void onOwnCapabilitiesChanged() {
                    Logger2.verbose(TAG, "onOwnCapabilitiesChanged ");
                    Logger2.error(TAG, "onOwnCapabilitiesChanged ");
                    refreshNetworkCache();
                }
            };
        }
        return mCapabilityListener;
    }

    @Override
    public int checkCapability(long contactId, int subscribeType, long capabilityFeature) {
        Logger2.debug(TAG, "calling checkCapability contactId : " + contactId);
        Logger2.verbose(TAG, "calling checkCapability subscribeType : "
                + subscribeType + ", capabilityFeature : " + capabilityFeature);
        pendingCheckCapability(contactId, subscribeType, capabilityFeature);
        if (mCapabilityManager == null) {
            Logger2.warning(TAG, "mCapabilityManager null");
            return 0;
        }

        // Stays 0 when caps is null or empty.
        int capability = 0;
        SemCapabilities[] caps = null;
        // Same mapping as the number overload: type 50 queries with 4 and all others with 5, keyed
        // by the contact id as text.
        if (subscribeType == 50) {
            caps = ((RcsCapabilityDataSource) mCapabilityDataSource).getCapabilitiesByContactId(
                    mCapabilityManager,
                    String.valueOf(contactId),
                    4);
        } else {
            caps = ((RcsCapabilityDataSource) mCapabilityDataSource).getCapabilitiesByContactId(
                    mCapabilityManager,
                    String.valueOf(contactId),
                    5);
        }

        if (caps != null) {
            Logger2.verbose(TAG, "caps :" + Arrays.toString(caps));
            // A contact can have several entries, and the first one that yields 6 or 7 decides:
            // results 0, 7, 6 stop at 7. If none does, the last value, 0, is returned.
            for (SemCapabilities cap : caps) {
                capability = extractCapability(cap, capabilityFeature);
                if (capability == 6 ||
                        capability == 7) {
                    break;
                }
            }
        } else {
            Logger2.warning(TAG, "caps is null");
        }
        DebugLog.logValue("capability : ", capability, TAG);
        return capability;
    }
}
