package app.mapping;

import android.telephony.TelephonyManager;

/**
 * The telephony state of the SIM slots and subscriptions as this version of the models reads it;
 * TelephonyDataSource answers from TelephonyManager, SubscriptionManager and the vendor telephony
 * properties. Most methods answer for one SIM slot or subscription.
 */
public interface DataSource {
    boolean isVideoCall();

    boolean isVoNrEnabled(int simSlotId);

    byte[] toGsm8BitPacked(String ussd);

    String getCsimValue(int slotId);

    int getCallState(int subId);

    int getDefaultDataSubscriptionId();

    int getDefaultSmsSubscriptionId();

    int getDefaultVoiceSubscriptionId();

    String getIccType(int subId);

    String getNetworkCountryIso(int subId);

    int getNetworkType(int subId);

    String getPhoneNumber(int slotId);

    String getSimCountryIso(int slotId);

    String getSimOperatorMccMnc(int slotId);

    int getSimSlotIdxFromSubscriptionInfo(int slotId);

    int getSimState(int subId);

    int getDefaultVoiceSlotId();

    int getSlotId(int subId);

    int getSubId(int slotId);

    TelephonyManager getTelephonyManager(int slotId);

    String getTelephonyProperty(String key, int slotId, String fallback);

    boolean isDataEnabled(int subId);

    boolean isEmergencyNumber(int subId, String phoneNumber);

    boolean isSimFdnEnabled(int slotId);

    boolean isMultiSimModel();

    boolean isNetworkRoaming(int subId);

    boolean isSmsOrCmcCapable();
}
