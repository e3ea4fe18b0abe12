/*
 * Answers the app's DataSource queries about SIM slots, subscriptions, call and network state,
 * country codes and device capabilities by delegating to Android's TelephonyManager and
 * SubscriptionManager, Samsung compat helpers, system properties and one global setting. Most
 * per-SIM queries go through getTelephonyManager, which looks up the slot's active subscription
 * and returns a TelephonyManager bound to it, or null when the slot has no active SIM. When that
 * lookup gives null, callers fall back to a fixed value, a logged null or the injected default
 * manager. Several methods treat argument 3 as a request for the injected default manager instead
 * of a slot lookup. Apart from the injected service handles and a static list of config names, the
 * class keeps no state, so calls can come in any order.
 */
package app.mapping;

import android.content.ContentResolver;
import android.os.DeadSystemException;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.satellite.wrapper.SatelliteManagerWrapper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import logging.LogFormatter;

import app.Logger2;
import app.PhoneNumbers;
import app.text.DebugLog;
import app.regex.StringUtils;
import com.samsung.android.sem.SemTelephonyCompat;

public final class TelephonyDataSource implements DataSource {
    public final TelephonyManager telephonyManager;
    public final ContentResolver contentResolver;
    public final SubscriptionManager subscriptionManager;
    public final SatelliteManagerWrapper satelliteManager;

    /**
     * Values of persist.radio.multisim.config that isMultiSimModel treats as multi-SIM. Any value
     * not in this list counts as single-SIM, and that choice changes how getSimStateFromProperty
     * parses the SIM state property.
     */
    public static final ArrayList knownMultiSimConfigs = new ArrayList(Arrays.asList("dsds", "dsda", "tsts"));

    /**
     * Nothing is null-checked here. getTelephonyManager dereferences subscriptionManager and
     * telephonyManager directly, while getSlotId and getSubId do tolerate a null
     * subscriptionManager.
     */
    public TelephonyDataSource(TelephonyManager telephonyManager, SubscriptionManager subscriptionManager, ContentResolver contentResolver, SatelliteManagerWrapper satelliteManager) {
        this.telephonyManager = telephonyManager;
        this.contentResolver = contentResolver;
        this.subscriptionManager = subscriptionManager;
        this.satelliteManager = satelliteManager;
    }

    @Override
    public boolean isVideoCall() {
        return SemTelephonyCompat.semIsVideoCall(this.telephonyManager);
    }

    @Override
    public boolean isVoNrEnabled(int simSlotId) {
        // Stays false when the slot has no active subscription, or when the system service died
        // during the query.
        boolean iSupportVoNR = false;
        try {
            // Slot 3 stands for the default TelephonyManager
            if (simSlotId == 3) {
                iSupportVoNR = this.telephonyManager.isVoNrEnabled();
            } else {
                TelephonyManager telephonyManager = getTelephonyManager(simSlotId);
                if (telephonyManager != null) {
                    iSupportVoNR = telephonyManager.isVoNrEnabled();
                }
            }
        } catch (RuntimeException e) {
            // Only a RuntimeException caused by DeadSystemException is swallowed and logged. Any
            // other runtime failure propagates to the caller.
            if (e.getCause() instanceof DeadSystemException) {
                Logger2.error("TelephonyDataSource", "isVoNREnabled(" + simSlotId + ") failed: system died");
            } else {
                throw e;
            }
        }
        DebugLog.logBoolean("isSupportVoNR : ", "TelephonyDataSource", iSupportVoNR);
        return iSupportVoNR;
    }

    @Override
    public byte[] toGsm8BitPacked(String ussd) {
        return SemTelephonyCompat.semStringToGsm8BitPacked(ussd);
    }

    @Override
    public String getCsimValue(int slotId) {
        // Reads the per-slot ril.IsCSIM value, with "0" when the property is unset for that slot.
        String cSim = TelephonyManager.getTelephonyProperty(slotId, "ril.IsCSIM", "0");
        Logger2.debug("TelephonyDataSource", "slotId : " + slotId + "CSim value : " + cSim);
        return cSim;
    }

    @Override
    public int getCallState(int subId) {
        // The argument is used as a slot index, both for the slot-bound manager and for getSubId.
        // The result is -1 when the slot has no active SIM and 0 when the platform rejects the
        // query.
        TelephonyManager simTM = getTelephonyManager(subId);
        if (simTM != null) {
            int subscriptionId = getSubId(subId);
            try {
                return simTM.getCallState(subscriptionId);
            } catch (UnsupportedOperationException e) {
                Logger2.debug("TelephonyDataSource", "UnsupportedOperationException: " + e);
                return 0;
            }
        }
        return -1;
    }

    @Override
    public int getDefaultDataSubscriptionId() {
        // Static platform value, not tied to a slot. It is -1 when no default data subscription is
        // set.
        int defaultDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        DebugLog.logInt("getDefaultDataSubscriptionId : ", defaultDataSubId, "TelephonyDataSource");
        return defaultDataSubId;
    }

    @Override
    public int getDefaultSmsSubscriptionId() {
        int defaultSmsSubscriptionId = SubscriptionManager.getDefaultSmsSubscriptionId();
        DebugLog.logInt("defaultSmsSubscriptionId : ", defaultSmsSubscriptionId, "TelephonyDataSource");
        return defaultSmsSubscriptionId;
    }

    @Override
    public int getDefaultVoiceSubscriptionId() {
        int defaultVoiceSubscriptionId = SubscriptionManager.getDefaultVoiceSubscriptionId();
        DebugLog.logInt("getDefaultVoiceSubscriptionId : ", defaultVoiceSubscriptionId, "TelephonyDataSource");
        return defaultVoiceSubscriptionId;
    }

    @Override
    public String getIccType(int subId) {
        // Only 0 selects the first property. Every other value, e.g. 1 or 2, reads ril.ICC_TYPE1.
        return subId == 0 ? SemSystemProperties.get("ril.ICC_TYPE0", "0") : SemSystemProperties.get("ril.ICC_TYPE1", "0");
    }

    @Override
    public String getNetworkCountryIso(int subId) {
        // Null is returned when a non-default slot has no active SIM.
        String networkCountryIso;
        if (subId == 3) {
            networkCountryIso = this.telephonyManager.getNetworkCountryIso();
        } else {
            TelephonyManager simTM = getTelephonyManager(subId);
            if (simTM != null) {
                networkCountryIso = simTM.getNetworkCountryIso();
            } else {
                LogFormatter.logWithInt(subId, "Cannot get TelephonyManager(", ") for NetworkCountryIso", "TelephonyDataSource");
                networkCountryIso = null;
            }
        }
        return networkCountryIso;
    }

    @Override
    public int getNetworkType(int subId) {
        if (subId == 3) {
            return this.telephonyManager.getNetworkType();
        }
        TelephonyManager simTM = getTelephonyManager(subId);
        if (simTM != null) {
            // Asks for the network type of the bound manager's own subscription id.
            return simTM.getNetworkType(simTM.getSubscriptionId());
        }
        Logger2.debug("TelephonyDataSource", "telephonyManager(" + subId + ") is null");
        // With no active SIM in the slot, the answer comes from the default manager instead of an
        // error value.
        return this.telephonyManager.getNetworkType();
    }

    @Override
    public String getPhoneNumber(int slotId) {
        // Stays the empty string when getSubId finds no active subscription and returns -1.
        String phoneNum = "";
        int subId = getSubId(slotId);
        if (subId != -1) {
            phoneNum = this.subscriptionManager.getPhoneNumber(subId);
        }
        LogFormatter.logAppended(StringUtils.buildWithInts(subId, slotId, "phoneNumber(", ", ", ") : "), phoneNum, "TelephonyDataSource");
        return phoneNum;
    }

    @Override
    public String getSimCountryIso(int slotId) {
        String simCountryIso;
        String overrideIso;
        if (slotId == 3) {
            simCountryIso = this.telephonyManager.getSimCountryIso();
        } else {
            TelephonyManager simTM = getTelephonyManager(slotId);
            if (simTM != null) {
                simCountryIso = simTM.getSimCountryIso();
            } else {
                LogFormatter.logWithInt(slotId, "Cannot get TelephonyManager(", ") for SimCountryIso", "TelephonyDataSource");
                simCountryIso = null;
            }
        }
        Logger2.info("TelephonyDataSource", "simCountryIso : " + simCountryIso);
        // A SIM reporting "nl" is remapped by the default voice slot's ril.simoperator property.
        // For example, "CTC" gives "cn" and "CTCMO" gives "mo", while any other operator,
        // including the "ETC" fallback, keeps "nl".
        if ("nl".equals(simCountryIso)) {
            String currentSimOperator = TelephonyManager.getTelephonyProperty(getDefaultVoiceSlotId(), "ril.simoperator", "ETC");
            Logger2.info("TelephonyDataSource", "ril.simoperator : " + currentSimOperator);
            if ("CTC".equals(currentSimOperator)) {
                overrideIso = "cn";
            } else if ("CTCMO".equals(currentSimOperator)) {
                overrideIso = "mo";
            } else {
                overrideIso = "";
            }
        } else {
            overrideIso = "";
        }
        // An empty override means no override applies, so the original value, possibly null, is
        // returned.
        if (!TextUtils.isEmpty(overrideIso)) {
            return overrideIso;
        }
        return simCountryIso;
    }

    @Override
    public String getSimOperatorMccMnc(int slotId) {
        TelephonyManager simTM = getTelephonyManager(slotId);
        // Stays null when the slot has no active SIM.
        String mccmnc = null;
        if (simTM != null) {
            mccmnc = simTM.getSimOperator();
        }
        Logger2.debug("TelephonyDataSource", "getSimOperatorMccMnc(" + slotId + ") : " + mccmnc);
        return mccmnc;
    }

    @Override
    public int getSimSlotIdxFromSubscriptionInfo(int slotId) {
        // Without the MEP feature, slot numbering is not remapped and the input comes back
        // unchanged.
        if (!Logger2.getApp().getPackageManager().hasSystemFeature("android.hardware.telephony.euicc.mep")) {
            LogFormatter.logWithInt(slotId, "getSimSlotIdxFromSubscriptionInfo(", "). MEP is not supported.", "TelephonyDataSource");
            return slotId;
        }
        int actual = slotId;
        int eSimCount = 0;
        List<SubscriptionInfo> sil = this.subscriptionManager.getActiveSubscriptionInfoList();
        // Remapping only happens with exactly two active subscriptions. Any other count, or a null
        // list, leaves actual equal to slotId.
        if (sil != null && sil.size() == 2) {
            for (SubscriptionInfo sub : sil) {
                if (sub.isEmbedded()) {
                    eSimCount++;
                }
            }
            // With one eSIM, the list entry at the requested position decides the result. For
            // example, with list [eSIM, pSIM] and slotId 0, the entry is embedded, so actual
            // becomes 1. With [eSIM, pSIM] and slotId 1, the entry is physical, so actual becomes
            // 0. Other combinations keep slotId.
            if (eSimCount == 1) {
                SubscriptionInfo pSub = slotId == 0 ? sil.get(0) : sil.get(1);
                if (slotId == 0 && pSub.isEmbedded()) {
                    actual = 1;
                } else if (slotId == 1 && !pSub.isEmbedded()) {
                    actual = 0;
                }
            } else if (eSimCount == 2) {
                // With two eSIMs, the returned list is sorted in place by the key ValueMapper(0)
                // supplies. slotId is then used as an index into the sorted list, so it must be 0
                // or 1. The result is that entry's SIM slot index.
                sil.sort(Comparator.comparing(new ValueMapper(0)));
                actual = sil.get(slotId).getSimSlotIndex();
            }
        }
        Logger2.debug("TelephonyDataSource",
                StringUtils.buildWithInts(slotId, actual, "getSimSlotIdxFromSubscriptionInfo(", "): actual(", ") eSimCount(").append(eSimCount)
                .append(")").toString());
        return actual;
    }

    @Override
    public int getSimState(int subId) {
        // This value is returned if telephonyManager is null.
        int simState = 1;
        TelephonyManager simTM = this.telephonyManager;
        if (simTM != null) {
            simState = simTM.getSimState(subId);
        } else {
            Logger2.debug("TelephonyDataSource", "getSimState : telephonyManager is null");
        }
        DebugLog.logIntPair(subId, simState, "getSimState(", ") : ", "TelephonyDataSource");
        return simState;
    }

    /**
     * Multi-SIM builds keep one comma-separated gsm.sim.state entry per slot, e.g. "READY,ABSENT"
     * with idx 1 gives "ABSENT". Fewer than two entries, or idx past the end, gives null.
     * Single-SIM builds answer only for idx 0.
     */
    public final String getSimStateFromProperty(int idx) {
        String currentSimState;
        // idx must be non-negative. A negative idx passes the length check but then indexes the
        // array out of bounds.
        if (isMultiSimModel()) {
            String currentCardStatus = SemSystemProperties.get("gsm.sim.state", "NOT_READY,NOT_READY");
            Logger2.verbose("TelephonyDataSource", "getSimStateFromProperty currentCardStatus:" + currentCardStatus + ", slot id=" + idx);
            String[] states = currentCardStatus.split(",");
            if (states.length > 1 && idx < states.length) {
                currentSimState = states[idx];
            } else {
                currentSimState = null;
            }
        } else if (idx == 0) {
            currentSimState = SemSystemProperties.get("gsm.sim.state", "NOT_READY");
            Logger2.verbose("TelephonyDataSource", "getSimStateFromProperty currentCardStatus:" + currentSimState);
        } else {
            currentSimState = null;
        }
        return currentSimState;
    }

    @Override
    public int getDefaultVoiceSlotId() {
        int vsubId = getDefaultVoiceSubscriptionId();
        // -1 means no default voice subscription, and the method then falls back to slot 0.
        // getSlotId can still return -1 when that subscription is not active.
        if (vsubId != -1) {
            return getSlotId(vsubId);
        }
        return 0;
    }

    @Override
    public int getSlotId(int subId) {
        SubscriptionManager manager = this.subscriptionManager;
        // Stays -1 when there is no SubscriptionManager or the subscription is not active. Both
        // branches log the same pair.
        int slotId = -1;
        if (manager != null) {
            SubscriptionInfo sis = manager.getActiveSubscriptionInfo(subId);
            if (sis != null) {
                slotId = sis.getSimSlotIndex();
            }
            DebugLog.logIntPair(subId, slotId, "getSlotId(", ") : ", "TelephonyDataSource");
        } else {
            DebugLog.logIntPair(subId, slotId, "getSlotId(", ") : ", "TelephonyDataSource");
        }
        return slotId;
    }

    @Override
    public int getSubId(int slotId) {
        // -1 means no manager or no active SIM in the slot. getPhoneNumber checks for this value
        // before querying.
        int subId = -1;
        SubscriptionManager manager = this.subscriptionManager;
        if (manager != null) {
            SubscriptionInfo sis = manager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
            if (sis != null) {
                subId = sis.getSubscriptionId();
                Logger2.verbose("TelephonyDataSource", "subId : " + subId + ", slotId: " + slotId);
            } else {
                Logger2.verbose("TelephonyDataSource", "getSubId, subscription Info is null. There's no SIM : slot id :" + slotId);
            }
        } else {
            Logger2.error("TelephonyDataSource", "getSubId, mSubscriptionManager is NULL. slotId: " + slotId);
        }
        Logger2.verbose("TelephonyDataSource", "getSubId(" + slotId + ") : " + subId);
        return subId;
    }

    @Override
    public TelephonyManager getTelephonyManager(int slotId) {
        // Each call creates a new manager bound to the slot's current subscription id, so results
        // follow SIM swaps without any caching here.
        SubscriptionInfo subscriptionInfo = this.subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (subscriptionInfo != null) {
            int subId = subscriptionInfo.getSubscriptionId();
            return this.telephonyManager.createForSubscriptionId(subId);
        } else {
            Logger2.verbose("TelephonyDataSource", "subscriptionInfos is null. There's no SIM : slot id :" + slotId);
            return null;
        }
    }

    @Override
    public String getTelephonyProperty(String key, int slotId, String fallback) {
        // Reorders the arguments into the static TelephonyManager signature, which takes the slot
        // first and the key second.
        return TelephonyManager.getTelephonyProperty(slotId, key, fallback);
    }

    @Override
    public boolean isDataEnabled(int subId) {
        TelephonyManager simTM = getTelephonyManager(subId);
        // Stays false when the slot has no active SIM.
        boolean isDataEnabled = false;
        if (simTM != null) {
            isDataEnabled = simTM.isDataEnabled();
        }
        DebugLog.logIntBoolean(subId, "isDataEnabled(", ") : ", "TelephonyDataSource", isDataEnabled);
        return isDataEnabled;
    }

    @Override
    public boolean isEmergencyNumber(int subId, String phoneNumber) {
        TelephonyManager simTM = getTelephonyManager(subId);
        // With an active SIM, both IllegalStateException and UnsupportedOperationException give
        // false rather than an exception.
        if (simTM != null) {
            try {
                return simTM.isEmergencyNumber(phoneNumber);
            } catch (IllegalStateException e) {
                Logger2.warn("TelephonyDataSource", "setHandle: can't determine if number is emergency");
                return false;
            } catch (UnsupportedOperationException e) {
                Logger2.debug("TelephonyDataSource", "isEmergencyNumber UnsupportedOperationException: " + e);
                return false;
            }
        } else {
            Logger2.info("TelephonyDataSource", "Cannot get TelephonyManager(" + subId + ")");
            // With no active SIM, the decision is delegated to PhoneNumbers with the same
            // arguments.
            return PhoneNumbers.isEmergencyNumber(subId, phoneNumber);
        }
    }

    @Override
    public boolean isSimFdnEnabled(int slotId) {
        TelephonyManager simTM = getTelephonyManager(slotId);
        // Stays false when the slot has no active SIM.
        boolean isFdnEnabled = false;
        if (simTM != null && SemTelephonyCompat.semIsSimFdnEnabled(simTM)) {
            isFdnEnabled = true;
        }
        return isFdnEnabled;
    }

    @Override
    public boolean isMultiSimModel() {
        String multiSimConfig = SemSystemProperties.get("persist.radio.multisim.config", "");
        DebugLog.logString("isMultiSimModel multiSimConfig : ", multiSimConfig, "TelephonyDataSource");
        // Uses an exact, case-sensitive list match on the property value.
        return knownMultiSimConfigs.contains(multiSimConfig);
    }

    @Override
    public boolean isNetworkRoaming(int subId) {
        TelephonyManager simTM = getTelephonyManager(subId);
        // Stays false when the slot has no active SIM.
        boolean isNwRoaming = false;
        if (simTM != null) {
            isNwRoaming = simTM.isNetworkRoaming();
        }
        DebugLog.logIntBoolean(subId, "isNetworkRoaming(", ") : ", "TelephonyDataSource", isNwRoaming);
        return isNwRoaming;
    }

    public final boolean isSoftSimActivated(int simId) {
        String status = null;
        // The property holds one comma-separated status per SIM. For example,
        // "activated,activating" gives true for simId 0 and 1. For simId 2 the status falls back
        // to "default", which matches neither accepted value, so the result is false.
        String currentCardStatus = SemSystemProperties.get("persist.sys.softsim.status");
        if (currentCardStatus != null && currentCardStatus.length() > 0) {
            String[] states = currentCardStatus.split(",");
            if (simId >= 0 && simId < states.length) {
                status = states[simId];
            }
        }
        if (status == null) {
            status = "default";
        }
        return status.equals("activating") || status.equals("activated");
    }

    @Override
    public boolean isSmsOrCmcCapable() {
        // The result is true whenever the device is SMS-capable. Otherwise it is true only when
        // the global cmc_activation setting equals 1, which defaults to 0 when unset.
        boolean isCmcConnected = true;
        if (!this.telephonyManager.isSmsCapable()) {
            if (1 != Settings.Global.getInt(this.contentResolver, "cmc_activation", 0)) {
                isCmcConnected = false;
            }
        }
        return isCmcConnected;
    }
}
