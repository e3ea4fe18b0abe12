package app.sim

import android.telephony.TelephonyManager
import app.Logger2

/**
 * The SIM cards' state per slot, as the contact list's filter reads it: a SIM account's contacts
 * count only once its slot's card is ready.
 */
class SimTypeSource {

    /** Whether the card in [slot] (0 or 1) is ready (present, unlocked and loaded). */
    fun isSimReady(slot: Int): Boolean {
        val telephonyManager = Logger2.getContext().getSystemService(TelephonyManager::class.java) ?: return false
        return telephonyManager.getSimState(slot) == TelephonyManager.SIM_STATE_READY
    }
}
