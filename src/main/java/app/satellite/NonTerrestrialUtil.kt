package app.satellite

import satellite.ntn.SatelliteCheckerBase
import telephony.satellite.NonTerrestrialDataSource

/**
 * The satellite check the video-call UIs make before they show the "video calling unavailable"
 * screen for an excluded subscription (ImsUiVideoCall type 9, ImsVideoCallStyle, VideoCallUiTmb).
 */
object NonTerrestrialUtil {
    /**
     * The slot's calls go over a satellite (non-terrestrial) network: the carrier supports satellite on
     * the slot, its roaming NTN mode is on and VoWiFi is off (the model's isSatelliteNetwork2 with the
     * NTN check). The IMS dependency's model is the telephony satellite model NonTerrestrialModelFactory
     * builds.
     */
    @JvmStatic
    fun isNonTerrestrial(model: SatelliteCheckerBase, slot: Int): Boolean =
        (model as NonTerrestrialDataSource).isSatelliteNetwork2(slot, true)
}
