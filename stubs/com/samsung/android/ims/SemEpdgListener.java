package com.samsung.android.ims;

/** Stands in for the vendor IMS framework's ePDG (Wi-Fi calling gateway) listener. */
public interface SemEpdgListener {
    void onEpdgAvailable(int simSlotIndex, boolean available, int apnType);

    void onEpdgShowPopup(int simSlotIndex, int apnType);

    void onHandoverResult(int simSlotIndex, int result, int networkType, String apnType);

    void onIpsecConnection(int simSlotIndex, String apnType, int ikeError, int throttleCount);

    void onIpsecDisconnection(int simSlotIndex, String apnType);
}
