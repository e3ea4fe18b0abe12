package satellite.ntn

/**
 * The satellite (non-terrestrial network) state of the device as the call and SIM models ask it
 * (NonTerrestrialModel answers from the carrier features, telephony and IMS state).
 */
interface SatelliteCheckerBase {
    /** Whether a SIM is in the Chinese satellite calling mode. */
    fun isChnSatelliteMode(): Boolean

    /** Whether the phone is camped on a non-terrestrial (satellite) network. */
    fun isNonTerrestrialNetwork(): Boolean

    /** Whether messages can be sent over the satellite network. */
    fun isSupportNtnSms(): Boolean
}
