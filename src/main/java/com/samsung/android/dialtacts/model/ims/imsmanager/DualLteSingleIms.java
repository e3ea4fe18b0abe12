package com.samsung.android.dialtacts.model.ims.imsmanager;

import android.telephony.SubscriptionManager;

/**
 * Two LTE SIMs sharing one IMS stack (CscFeature_IMS_SupportDualLteSingleIms): the stack runs on
 * the SIM that carries mobile data, so only that slot reports VoLTE, VoNR and VoWiFi.
 */
public final class DualLteSingleIms {
    private DualLteSingleIms() {
    }

    /** The slot of the default data subscription; slot 0 when there is none. */
    public static int getImsSlot() {
        int slot = SubscriptionManager.getSlotIndex(SubscriptionManager.getDefaultDataSubscriptionId());
        return slot == SubscriptionManager.INVALID_SIM_SLOT_INDEX ? 0 : slot;
    }
}
