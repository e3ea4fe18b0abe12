package util

import android.telephony.SubscriptionManager
import app.Logger2

/**
 * SIM slot checks of the storage popup's account helper (which SIM contact account goes first).
 */
object SimSlotUtil {
    /**
     * Whether the SIM in [slot] has an active subscription. Without the phone-state permission no
     * slot reads as active.
     */
    @JvmStatic
    fun isSlotActive(slot: Int): Boolean {
        val manager = Logger2.getContext().getSystemService(SubscriptionManager::class.java) ?: return false
        return try {
            manager.getActiveSubscriptionInfoForSimSlotIndex(slot) != null
        } catch (e: SecurityException) {
            false
        }
    }
}
