/*
 * Reacts to carrier roaming non-terrestrial mode changes for one SIM slot by updating a
 * ContactListPresenter's satellite inline cue. Any callback type other than 0 casts the owner to
 * ContactListPresenter, and type 0 always throws.
 */
package dialpad4

import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
import app.contacts.list2.ContactListPresenter
import app.dialer.presenter.DeviceStateUtils
import app.factory3.CommonUtils
import telephony.satellite.NonTerrestrialModel

class CarrierRoamingNtnModeCallback(val slotIndex: Int, private val callbackType: Int, private val owner: Any) :
    CarrierRoamingNtnModeListenerWrapper {

    override fun onCarrierRoamingNtnModeChanged(isCarrierRoamingNtnEligible: Boolean) {
        when(callbackType) {
            // callbackType 0 (built only by dialpad4.DialpadSearchListViewManager, which nothing builds) is in
            // CarrierRoamingNtnModeCallbackLegacyKinds.kt.
            0 -> throw IllegalArgumentException("CarrierRoamingNtnModeCallback type 0")
            else -> if ((this.owner as ContactListPresenter).isNtnModeListenerFirstCallback[slotIndex]) {
                val contactListPresenter = this.owner
                contactListPresenter.isNtnModeListenerFirstCallback[slotIndex] = false
            } else {
                CommonUtils.logIndexedDebug(slotIndex, "onCarrierRoamingNtnModeChanged(", "): ", "ContactListPresenter", isCarrierRoamingNtnEligible)
                val contactListPresenter2 = this.owner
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
