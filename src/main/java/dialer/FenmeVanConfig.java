/*
 * Declares the telephony queries the app makes as plain method signatures with no behaviour of
 * their own. Some parameters are SIM slot indexes and others are subscription ids, and callers
 * must pass the kind each parameter names.
 */
package dialer;

import android.telephony.TelephonyManager;

/**
 * The telephony state of the SIM slots and subscriptions as the app reads it (TelephonyDataSource
 * answers from TelephonyManager, SubscriptionManager and the vendor telephony properties).
 */
public interface FenmeVanConfig {
    boolean isVideoCall();

    boolean isVoNrEnabled(int subId);

    byte[] toGsm8BitPacked(String destString);

    String getCsimProperty(int slotId);

    int getCallState(int slotId);

    int getDefaultDataSubId();

    int getDefaultSmsSubId();

    int getDefaultVoiceSubId();

    String getIccType(int slotId);

    String getNetworkCountryIso(int subId);

    int getNetworkType(int subId);

    String getPhoneNumber(int slotId);

    String getSimCountryIso(int subId);

    String getSimOperator(int slotId);

    /**
     * Takes a subscription id and answers an int, whereas getSimStateFromProperty takes a slot
     * index and answers a String.
     */
    int getSimState2(int subId);

    String getSimStateFromProperty(int slotIndex);

    int getDefaultVoiceSlotId();

    /**
     * getSlotId2 and getSubId2 convert between the two id kinds that the other methods take.
     */
    int getSlotId2(int subId);

    int getSubId2(int slotId);

    TelephonyManager getTelephonyManager(int slotId);

    String getCurrentPlmn(int subId);

    boolean isDataEnabled2(int subId);

    boolean isEmergencyNumber(int subId, String number);

    boolean isSimFdnEnabled(int slotId);

    boolean isMultiSimModel();

    boolean isNetworkRoaming2(int subId);

    boolean isNonTerrestrialNetwork2();

    boolean isSoftSimActive(int slotId);

    boolean isCmcOrSmsCapable();
}
