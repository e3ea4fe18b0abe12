package com.samsung.android.feature;

import android.app.AppGlobals;
import android.app.Application;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Stands in for the vendor framework's com.samsung.android.feature.SemCarrierFeature: per-SIM-slot
 * carrier features. Values come from the device's carrier feature file (the CSC feature file,
 * /system/csc/feature.xml), else the caller's default, as on a device without carrier features.
 * The carrier id is the platform's one for the SIM in the slot (TelephonyManager.getSimCarrierId).
 */
public final class SemCarrierFeature {
    private static SemCarrierFeature sInstance;

    private final FeatureFile mFeatures;

    private SemCarrierFeature() {
        mFeatures = new FeatureFile(SemCscFeature.FEATURE_FILE);
    }

    public static synchronized SemCarrierFeature getInstance() {
        if (sInstance == null) {
            sInstance = new SemCarrierFeature();
        }
        return sInstance;
    }

    public String getString(int slotId, String tag, String defaultValue, boolean cached) {
        return mFeatures.getString(tag, defaultValue);
    }

    public boolean getBoolean(int slotId, String tag, boolean defaultValue, boolean cached) {
        return mFeatures.getBoolean(tag, defaultValue);
    }

    public int getInt(int slotId, String tag, int defaultValue, boolean cached) {
        return mFeatures.getInt(tag, defaultValue);
    }

    /** The carrier id of the SIM in the slot, or TelephonyManager.UNKNOWN_CARRIER_ID (-1). */
    public int getCarrierId(int slotId, boolean cached) {
        Application app = AppGlobals.getInitialApplication();
        if (app == null) {
            return TelephonyManager.UNKNOWN_CARRIER_ID;
        }
        try {
            SubscriptionManager sm = app.getSystemService(SubscriptionManager.class);
            TelephonyManager tm = app.getSystemService(TelephonyManager.class);
            if (sm == null || tm == null) {
                return TelephonyManager.UNKNOWN_CARRIER_ID;
            }
            SubscriptionInfo info = sm.getActiveSubscriptionInfoForSimSlotIndex(slotId);
            if (info == null) {
                return TelephonyManager.UNKNOWN_CARRIER_ID;
            }
            return tm.createForSubscriptionId(info.getSubscriptionId()).getSimCarrierId();
        } catch (SecurityException e) {
            return TelephonyManager.UNKNOWN_CARRIER_ID;
        }
    }
}
