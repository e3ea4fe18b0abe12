package dialpad4

import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
import app.contacts.list2.ContactListPresenter
import app.dialer.presenter.DeviceStateUtils
import app.factory3.CommonUtils
import telephony.satellite.NonTerrestrialModel

/**
 * The owner type follows callbackType: 0 means a DialpadSearchListViewManager, and any other value
 * means a ContactListPresenter. A mismatch throws ClassCastException. slotIndex must be a valid
 * index into the owner's isNtnModeListenerFirstCallback.
 */
class CarrierRoamingNtnModeCallback(val slotIndex: Int, private val callbackType: Int, private val owner: Any) :
    CarrierRoamingNtnModeListenerWrapper {

    override fun onCarrierRoamingNtnModeChanged(isCarrierRoamingNtnEligible: Boolean) {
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
            else -> if ((this.owner as ContactListPresenter).isNtnModeListenerFirstCallback[slotIndex]) {
                val contactListPresenter = this.owner
                contactListPresenter.isNtnModeListenerFirstCallback[slotIndex] = false
            } else {
                CommonUtils.logIndexedDebug(slotIndex, "onCarrierRoamingNtnModeChanged(", "): ", "ContactListPresenter", isCarrierRoamingNtnEligible)
                val contactListPresenter2 = this.owner as ContactListPresenter
                // When the slot is not eligible, an empty string clears the cue.
                contactListPresenter2.contactListView.setSatelliteInlineCue(
                    if (isCarrierRoamingNtnEligible)
                        (contactListPresenter2.contactsRepository.modelSet.getSatelliteModel() as NonTerrestrialModel).getInlineCueTextForSlot(slotIndex)
                    else ""
                )
                return
            }
        }
    }

}
