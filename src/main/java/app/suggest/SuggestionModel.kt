package app.suggest

import satellite.ntn.SatelliteCheckerBase

/**
 * The keypad's inline cue row (view type 4336): the dialpad search adapter builds that row as the
 * satellite tip (sat_mode_inline_cue). It is offered while the phone is on a non-terrestrial
 * (satellite) network; its checked state says whether messages can still be sent there.
 */
class SuggestionModel(val satelliteChecker: SatelliteCheckerBase) {

    /** The cue row is offered only while the phone is camped on a satellite network. */
    fun isAvailable(): Boolean {
        return satelliteChecker.isNonTerrestrialNetwork()
    }

    /** The row is shown checked when SMS works over the satellite network. */
    fun isEnabled(): Boolean {
        return satelliteChecker.isSupportNtnSms()
    }
}
