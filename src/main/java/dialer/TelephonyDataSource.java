/*
 * Answers FenmeVanConfig queries about SIMs, subscriptions and network state by wrapping the
 * injected Android telephony services and reading system properties. Most per-SIM queries go
 * through getTelephonyManager, which maps a SIM slot to its active subscription and derives a
 * TelephonyManager bound to it. That lookup gives null for an empty slot, and callers then return
 * a default such as false, null or -1, or fall back to the device-wide manager. getSubId2 and
 * getSlotId2 convert between slots and subscriptions and give -1 when nothing matches. Some values
 * come from comma-separated per-slot system properties rather than the API. The only shared state
 * is the injected services and the static multiSimConfigs list.
 */
package dialer;

import app.Logger2;
import app.common.PhoneNumberHelper;
import app.text.DebugLog;
import app.util4.ModelNameUtils;

import android.content.ContentResolver;
import android.os.Build;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.satellite.wrapper.SatelliteManagerWrapper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import com.samsung.android.sem.SemTelephonyCompat;

public final class TelephonyDataSource implements FenmeVanConfig {
    public final ContentResolver contentResolver;
    public final SatelliteManagerWrapper satelliteManager;
    public final SubscriptionManager subscriptionManager;
    public final TelephonyManager telephonyManager;
    /**
     * These are the exact property values that isMultiSimModel treats as multi-SIM; the list is
     * static, so every instance shares it.
     */
    public static final ArrayList multiSimConfigs = new ArrayList<>(Arrays.asList(new String[]{"dsds", "dsda", "tsts"}));

    /**
     * The constructor only stores the services. getTelephonyManager and every method built on it
     * need a non-null subscription manager.
     */
    public TelephonyDataSource(TelephonyManager telephonyManager, SubscriptionManager subscriptionManager, ContentResolver contentResolver, SatelliteManagerWrapper satelliteManager) {
        this.telephonyManager = telephonyManager;
        this.contentResolver = contentResolver;
        this.subscriptionManager = subscriptionManager;
        this.satelliteManager = satelliteManager;
    }

    @Override 
    public final boolean isVideoCall() {
        return SemTelephonyCompat.semIsVideoCall(this.telephonyManager);
    }

    @Override 
    public final boolean isVoNrEnabled(int subId) {
        // The argument goes to getTelephonyManager, which treats it as a SIM slot index, so 0 asks
        // about the SIM in the first slot; an empty slot gives false.
        boolean enabled = false;
        // Slot 3 uses the default TelephonyManager
        if (subId == 3) {
            enabled = this.telephonyManager.isVoNrEnabled();
        } else {
            TelephonyManager tm = getTelephonyManager(subId);
            if (tm != null) {
                enabled = tm.isVoNrEnabled();
            }
        }
        DebugLog.logBoolean("isSupportVoNR : ", "TelephonyDataSource", enabled);
        return enabled;
    }

    @Override 
    public final byte[] toGsm8BitPacked(String destString) {
        return SemTelephonyCompat.semStringToGsm8BitPacked(destString);
    }

    @Override 
    public final String getCsimProperty(int slotId) {
        // Reads ril.IsCSIM for the slot and returns "0" when the property is unset.
        String value = TelephonyManager.getTelephonyProperty(slotId, "ril.IsCSIM", "0");
        Logger2.info("TelephonyDataSource", "slotId : " + slotId + "CSim value : " + value);
        return value;
    }

    @Override 
    public final int getCallState(int slotId) {
        // Gives -1 for an empty slot; otherwise asks the slot's manager for the state of the
        // subscription id that getSubId2 finds for the same slot.
        int callState = -1;
        TelephonyManager tm = getTelephonyManager(slotId);
        if (tm != null) {
            int subId = getSubId2(slotId);
            callState = tm.getCallState(subId);
        }
        return callState;
    }

    @Override 
    public final int getDefaultDataSubId() {
        int subId = SubscriptionManager.getDefaultDataSubscriptionId();
        ModelNameUtils.logInfoWithInt(subId, "getDefaultDataSubscriptionId : ", "TelephonyDataSource");
        return subId;
    }

    @Override 
    public final int getDefaultSmsSubId() {
        int subId = SubscriptionManager.getDefaultSmsSubscriptionId();
        ModelNameUtils.logInfoWithInt(subId, "defaultSmsSubscriptionId : ", "TelephonyDataSource");
        return subId;
    }

    @Override 
    public final int getDefaultVoiceSubId() {
        // -1 means there is no default voice subscription, and getDefaultVoiceSlotId maps that to
        // slot 0.
        int subId = SubscriptionManager.getDefaultVoiceSubscriptionId();
        ModelNameUtils.logInfoWithInt(subId, "getDefaultVoiceSubscriptionId : ", "TelephonyDataSource");
        return subId;
    }

    @Override 
    public final String getIccType(int slotId) {
        // Only slot 0 reads ril.ICC_TYPE0; every other slot, including negative ones, reads
        // ril.ICC_TYPE1, and both return "0" when unset.
        return slotId == 0 ? SemSystemProperties.get("ril.ICC_TYPE0", "0") : SemSystemProperties.get("ril.ICC_TYPE1", "0");
    }

    @Override 
    public final String getNetworkCountryIso(int subId) {
        // Uses the same slot rule as isVoNrEnabled, returning null after a debug log when the slot
        // has no active subscription.
        String iso = null;
        if (subId == 3) {
            iso = this.telephonyManager.getNetworkCountryIso();
        } else {
            TelephonyManager tm = getTelephonyManager(subId);
            if (tm != null) {
                iso = tm.getNetworkCountryIso();
            } else {
                ModelNameUtils.logDebugWithInt(subId, "Cannot get TelephonyManager(", ") for NetworkCountryIso", "TelephonyDataSource");
            }
        }
        return iso;
    }

    @Override 
    public final int getNetworkType(int subId) {
        int networkType;
        // With an empty slot this falls back to the default manager's network type instead of
        // keeping 0.
        int result = 0;
    
        TelephonyManager tm = this.telephonyManager;
        if (subId == 3) {
            networkType = tm.getNetworkType();
            result = networkType;
        } else {
            int internalUseSubId;
            TelephonyManager defaultTm = getTelephonyManager(subId);
            if (defaultTm != null) {
                // The slot-bound manager reports its own subscription id, which is then passed
                // back to query that subscription's network type.
                internalUseSubId = defaultTm.getSubscriptionId();
                result = defaultTm.getNetworkType(internalUseSubId);
            } else {
                Logger2.info("TelephonyDataSource", "telephonyManager(" + subId + ") is null");
                networkType = tm.getNetworkType();
                result = networkType;
            }
        }
    
        return result;
    }

    @Override 
    public final String getPhoneNumber(int slotId) {
        // Returns an empty string when the slot has no active subscription, and getPhoneNumber is
        // not called in that case.
        String phoneNumber = "";
        int subId = getSubId2(slotId);
        if (subId != -1) {
            phoneNumber = this.subscriptionManager.getPhoneNumber(subId);
        }
        DebugLog.logValue("phoneNumber(" + subId + ", " + slotId + ") : ", phoneNumber, "TelephonyDataSource");
        return phoneNumber;
    }

    @Override 
    public final String getSimCountryIso(int subId) {
        String iso = null;
        if (subId == 3) {
            iso = this.telephonyManager.getSimCountryIso();
        } else {
            TelephonyManager tm = getTelephonyManager(subId);
            if (tm != null) {
                iso = tm.getSimCountryIso();
            } else {
                ModelNameUtils.logDebugWithInt(subId, "Cannot get TelephonyManager(", ") for SimCountryIso", "TelephonyDataSource");
            }
        }
        Logger2.debug("TelephonyDataSource", "simCountryIso : " + iso);
        // A non-empty value here replaces the SIM country ISO
        String overrideIso = "";
        // Only a SIM country of "nl" is checked further, and the operator property of the default
        // voice slot decides the result: "CTC" gives "cn", "CTCMO" gives "mo", and any other value
        // (unset reads as "ETC") keeps "nl".
        if ("nl".equals(iso)) {
            int defaultVoiceSlotId = getDefaultVoiceSlotId();
            String propertyKey = "ril.simoperator";
            String simOperator = TelephonyManager.getTelephonyProperty(defaultVoiceSlotId, propertyKey, "ETC");
            Logger2.debug("TelephonyDataSource", "ril.simoperator : " + simOperator);
            if ("CTC".equals(simOperator)) {
                overrideIso = "cn";
            } else {
                if ("CTCMO".equals(simOperator)) {
                    overrideIso = "mo";
                }
            }
        }
        // overrideIso stays empty unless one of those two operators matched, so otherwise the
        // plain SIM country is returned, which may be null.
        return !TextUtils.isEmpty(overrideIso) ? overrideIso : iso;
    }

    @Override 
    public final String getSimOperator(int slotId) {
        String simOperator = null;
        // Resolves the manager by slot and returns null for an empty slot.
        TelephonyManager tm = getTelephonyManager(slotId);
        if (tm != null) {
            simOperator = tm.getSimOperator();
        }
        Logger2.info("TelephonyDataSource", "getSimOperatorMccMnc(" + slotId + ") : " + simOperator);
        return simOperator;
    }

    @Override 
    public final int getSimState2(int subId) {
        // Starts at SIM_STATE_ABSENT so a missing manager reports no SIM. The argument goes
        // straight to TelephonyManager.getSimState(int), without the slot lookup the other methods
        // use.
        int simState = TelephonyManager.SIM_STATE_ABSENT;
        TelephonyManager telephonyManager = this.telephonyManager;
        if (telephonyManager != null) {
            simState = telephonyManager.getSimState(subId);
        } else {
            Logger2.info("TelephonyDataSource", "getSimState : telephonyManager is null");
        }
        DebugLog.logIntPair("getSimState(", subId, ") : ", simState, "TelephonyDataSource");
        return simState;
    }

    @Override 
    public final String getSimStateFromProperty(int slotIndex) {
        String cardStatus = null;
        String propertyKey = "gsm.sim.state";
        // On multi-SIM devices the property holds one state per slot, separated by commas; for
        // example "READY,ABSENT" gives "ABSENT" for slot 1. A single-entry value or a slot past
        // the end gives null, and slotIndex must not be negative.
        if (isMultiSimModel()) {
            String defaultValue = "NOT_READY,NOT_READY";
            String currentCardStatus = SemSystemProperties.get(propertyKey, defaultValue);
            Logger2.verbose("TelephonyDataSource", "getSimStateFromProperty currentCardStatus:" + currentCardStatus + ", slot id=" + slotIndex);
            String[] splitStatus = currentCardStatus.split(",");
            if (splitStatus.length > 1 && slotIndex < splitStatus.length) {
                cardStatus = splitStatus[slotIndex];
            }
        } else {
            // Single-SIM devices only answer for slot 0; any other slot returns null.
            if (slotIndex == 0) {
                String defaultValue2 = "NOT_READY";
                cardStatus = SemSystemProperties.get(propertyKey, defaultValue2);
                Logger2.verbose("TelephonyDataSource", "getSimStateFromProperty currentCardStatus:" + cardStatus);
            }
        }
        return cardStatus;
    }

    @Override 
    public final int getDefaultVoiceSlotId() {
        // With no default voice subscription (-1) this returns slot 0; otherwise the result can
        // still be -1 when that subscription is not active.
        int defaultVoiceSubId = getDefaultVoiceSubId();
        return defaultVoiceSubId == -1 ? 0 : getSlotId2(defaultVoiceSubId);
    }

    @Override 
    public final int getSlotId2(int subId) {
        // Gives -1 when the subscription manager is missing or the subscription has no active
        // info.
        int slotIndex = -1;
        if (this.subscriptionManager != null) {
            SubscriptionInfo sub = this.subscriptionManager.getActiveSubscriptionInfo(subId);
            slotIndex = sub != null ? sub.getSimSlotIndex() : -1;
        }
        DebugLog.logIntPair("getSlotId(", subId, ") : ", slotIndex, "TelephonyDataSource");
        return slotIndex;
    }

    @Override 
    public final int getSubId2(int slotId) {
        // -1 covers both an empty slot and a missing subscription manager; getPhoneNumber checks
        // for it before querying.
        int result = -1;
        if (this.subscriptionManager != null) {
            SubscriptionInfo subscriptionInfo = this.subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
            if (subscriptionInfo != null) {
                result = subscriptionInfo.getSubscriptionId();
                Logger2.verbose("TelephonyDataSource", "subId : " + result + ", slotId: " + slotId);
            } else {
                Logger2.verbose("TelephonyDataSource", "getSubId, subscription Info is null. There's no SIM : slot id :" + slotId);
            }
        } else {
            Logger2.error("TelephonyDataSource", "getSubId, mSubscriptionManager is NULL. slotId: " + slotId);
        }
        Logger2.verbose("TelephonyDataSource", "getSubId(" + slotId + ") : " + result);
        return result;
    }

    @Override 
    public final TelephonyManager getTelephonyManager(int slotId) {
        // Expects subscriptionManager to be set. Returns a manager bound to the slot's
        // subscription, or null for an empty slot, and every caller here tests for null before
        // using it.
        SubscriptionInfo info = this.subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (info != null) {
            int subId = info.getSubscriptionId();
            TelephonyManager tm = this.telephonyManager;
            return tm.createForSubscriptionId(subId);
        } else {
            Logger2.verbose("TelephonyDataSource", "subscriptionInfos is null. There's no SIM : slot id :" + slotId);
            return null;
        }
    }

    @Override 
    public final String getCurrentPlmn(int subId) {
        String defaultValue = "";
        // Returns an empty string when ril.currentplmn is unset; the argument is used directly as
        // the property index, without a slot lookup.
        return TelephonyManager.getTelephonyProperty(subId, "ril.currentplmn", defaultValue);
    }

    @Override 
    public final boolean isDataEnabled2(int subId) {
        boolean enabled = false;
        // Returns false when the slot is empty.
        TelephonyManager tm = getTelephonyManager(subId);
        if (tm != null) {
            enabled = tm.isDataEnabled();
        }
        DebugLog.logValue("isDataEnabled(" + subId + ") : ", enabled, "TelephonyDataSource");
        return enabled;
    }

    @Override 
    public final boolean isEmergencyNumber(int subId, String number) {
        boolean emergency = false;
        // When the slot has a manager, its answer is returned directly, and an
        // IllegalStateException leaves the result false with no fallback. Only an empty slot falls
        // back to PhoneNumberHelper.
        TelephonyManager tm = getTelephonyManager(subId);
        if (tm != null) {
            try {
                return tm.isEmergencyNumber(number);
            } catch (IllegalStateException e) {
                Logger2.warn("TelephonyDataSource", "setHandle: can't determine if number is emergency");
            }
        } else {
            Logger2.debug("TelephonyDataSource", "Cannot get TelephonyManager(" + subId + ")");
            emergency = PhoneNumberHelper.isEmergencyNumber(subId, number);
        }
        return emergency;
    }

    @Override 
    public final boolean isSimFdnEnabled(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        // Returns false for an empty slot.
        return tm != null ? SemTelephonyCompat.semIsSimFdnEnabled(tm) : false;
    }

    @Override 
    public final boolean isMultiSimModel() {
        String defaultValue = "";
        // An unset property reads as "", which matches no entry, so the device is treated as
        // single-SIM; matching is exact and case-sensitive.
        String multiSimConfig = SemSystemProperties.get("persist.radio.multisim.config", defaultValue);
        DebugLog.logString("isMultiSimModel multiSimConfig : ", multiSimConfig, "TelephonyDataSource");
        return multiSimConfigs.contains(multiSimConfig);
    }

    @Override 
    public final boolean isNetworkRoaming2(int subId) {
        boolean roaming = false;
        // Returns false when the slot is empty.
        TelephonyManager tm = getTelephonyManager(subId);
        if (tm != null) {
            roaming = tm.isNetworkRoaming();
        }
        DebugLog.logValue("isNetworkRoaming(" + subId + ") : ", roaming, "TelephonyDataSource");
        return roaming;
    }

    @Override 
    public final boolean isNonTerrestrialNetwork2() {
        // Uses the device-wide manager rather than a per-slot one. A null service state returns
        // false early, and below API level 35 the check is skipped and false is returned.
        ServiceState serviceState = this.telephonyManager.getServiceState();
        int buildVersion = 35;
        boolean nonTerrestrialNetwork = false;
        if (serviceState == null) {
            Logger2.info("TelephonyDataSource", "service state is null");
            return false;
        }
        if (Build.VERSION.SDK_INT >= buildVersion) {
            nonTerrestrialNetwork = serviceState.isUsingNonTerrestrialNetwork();
        }
        DebugLog.logBooleanResult("isNonTerrestrialNetwork() : ", "TelephonyDataSource", nonTerrestrialNetwork);
        return nonTerrestrialNetwork;
    }

    @Override 
    public final boolean isSoftSimActive(int slotId) {
        String softSimStatus = null;
        // The property holds a comma-separated status per slot; for example "activated,none" makes
        // slot 0 active and slot 1 inactive. A missing property, a negative slot or a slot past
        // the end falls back to "default", which counts as inactive.
        String softSimStatusWholeString = SemSystemProperties.get("persist.sys.softsim.status");
        if (softSimStatusWholeString != null && softSimStatusWholeString.length() > 0) {
            String[] softSimStatusArray = softSimStatusWholeString.split(",");
            if (slotId >= 0) {
                int length = softSimStatusArray.length;
                if (slotId < length) {
                    softSimStatus = softSimStatusArray[slotId];
                }
            }
        }
        if (softSimStatus == null) {
            softSimStatus = "default";
        }
        return softSimStatus.equals("activating") || softSimStatus.equals("activated");
    }

    @Override 
    public final boolean isCmcOrSmsCapable() {
        boolean result = false;
        // SMS capability alone is enough. Otherwise the global cmc_activation setting must equal
        // 1, and an absent setting reads as 0.
        if (this.telephonyManager.isSmsCapable()) {
            return true;
        } else {
            ContentResolver contentResolver = this.contentResolver;
            String key = "cmc_activation";
            int value = Settings.Global.getInt(contentResolver, key, 0);
            if (value == 1) {
                result = true;
            }
            return result;
        }
    }
}
