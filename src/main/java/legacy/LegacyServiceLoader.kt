package legacy

import android.telephony.TelephonyManager
import app.dialer.support2.AnimationLoader
import dialer.FenmeVanConfig

/**
 * Sharing policy of the older, phone-number based mobile service, used when the device does not
 * support the account-based one. That service registers the phone's number, so it is enabled only
 * while the default voice slot holds a ready SIM (getSimState2 passes its argument to
 * TelephonyManager.getSimState(slot)).
 */
class LegacyServiceLoader(@JvmField val telephony: FenmeVanConfig) : AnimationLoader {

    override fun isEnabled(): Boolean {
        val slotId = telephony.getDefaultVoiceSlotId()
        return slotId >= 0 && telephony.getSimState2(slotId) == TelephonyManager.SIM_STATE_READY
    }
}
