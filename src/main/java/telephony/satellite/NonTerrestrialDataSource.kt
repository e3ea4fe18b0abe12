package telephony.satellite

import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
import dialpad4.ImsRegistrationListener
import satellite.ntn.SatelliteCheckerBase

/**
 * The satellite (non-terrestrial network) model per SIM slot, as NonTerrestrialModelFactory hands
 * it out: the device-wide checks of SatelliteCheckerBase, plus the per-slot support and network
 * checks, the inline cue texts the keypad and the lists show, the carrier roaming NTN mode
 * listeners and the CMC IMS registration listeners.
 */
interface NonTerrestrialDataSource : SatelliteCheckerBase {
    fun addCmcImsRegistrationListener(listener: ImsRegistrationListener)

    fun removeCmcImsRegistrationListener(listener: ImsRegistrationListener)

    /** The cue text for the slots in use; empty when no cue is shown. */
    fun getSatelliteInlineCueTextForMultiSim(): String

    fun getInlineCueTextForSlot(simSlot: Int): String

    /** The slot chosen for the Chinese satellite calling mode (0 or 1). */
    fun getSelectedSimSlotOnChnSatellite(): Int

    fun isSatelliteNetwork2(simSlot: Int, needToCheckNtn: Boolean): Boolean

    fun isSupportSatellite2(simSlot: Int): Boolean

    fun registerForCarrierRoamingNtnModeChanged2(
        simSlot: Int,
        carrierRoamingNtnModeListener: CarrierRoamingNtnModeListenerWrapper,
        screen: Int
    )

    fun unregisterForCarrierRoamingNtnModeChanged2(
        simSlot: Int,
        carrierRoamingNtnModeListener: CarrierRoamingNtnModeListenerWrapper,
        screen: Int
    )
}
