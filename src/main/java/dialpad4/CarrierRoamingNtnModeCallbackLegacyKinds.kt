package dialpad4

import app.dialer.presenter.DeviceStateUtils
import app.factory3.CommonUtils
import telephony.satellite.NonTerrestrialModel

// CarrierRoamingNtnModeCallback's callbackType 0, moved UNCHANGED: built only by
// DialpadSearchListViewManager (this package's older copy), which nothing builds. This file stays out of the build.
internal class CarrierRoamingNtnModeCallbackLegacyKinds(val slotIndex: Int, private val callbackType: Int, private val owner: Any) {

    fun onCarrierRoamingNtnModeChanged(isCarrierRoamingNtnEligible: Boolean) {
        when(callbackType) {
            // The first call for each slot only clears the flag and changes no cue. Only later
            // calls act.
            0 -> if ((this.owner as DialpadSearchListViewManager).isNtnModeListenerFirstCallback[slotIndex]) {
                (this.owner as DialpadSearchListViewManager).isNtnModeListenerFirstCallback[slotIndex] = false
            } else {
                CommonUtils.logIndexedDebug(slotIndex, "onCarrierRoamingNtnModeChanged(", "): ", "DialpadSearchListViewManager", isCarrierRoamingNtnEligible)
                val dialpadPresenter = owner.dialpadPresenter
                CommonUtils.logIndexedDebug(slotIndex, "setSatelliteInlineCue ", " ", "DialpadSearchListViewManager", isCarrierRoamingNtnEligible)
                // A cue already shown is left alone. Otherwise the cue appears only when the slot
                // is eligible, nothing has been typed, the flip cover display is not active and
                // the slot has cue text. Every other case removes it.
                if (!(this.owner as DialpadSearchListViewManager).satelliteCueShown) {
                    if (isCarrierRoamingNtnEligible) {
                        val string = dialpadPresenter.numberStore.first as String
                        if (string.length == 0 && !DeviceStateUtils.isFlipCoverDisplay()) {
                            val ntnModel = dialpadPresenter.modelSet.getNonTerrestrialModel() as NonTerrestrialModel
                            val str = ntnModel.getInlineCueTextForSlot(slotIndex)
                            if (str.length != 0) {
                                owner.showSatelliteInlineCue(str)
                                return
                            }
                        }
                    }
                    owner.removeSatelliteCue()
                    return
                }
                return
            }
        }
    }
}
