package app.contacts.list2

import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
import telephony.satellite.NonTerrestrialModel

/**
 * The contact list's satellite (carrier roaming NTN) listener registration, as ContactListTask 2
 * makes it on the shared NonTerrestrialModel: one listener per SIM slot, or on tablets one
 * listener for any SIM. screen tells the model which screen registers (the list passes 2).
 */
fun NonTerrestrialModel.registerListener(simSlot: Int, listener: CarrierRoamingNtnModeListenerWrapper, screen: Int) {
    registerForCarrierRoamingNtnModeChanged2(simSlot, listener, screen)
}

/**
 * The tablet's single listener: registered on both SIM slots, so a change on any SIM reaches it.
 * A slot without a subscription is skipped (and logged) by the model.
 */
fun NonTerrestrialModel.registerNtnListener(listener: CarrierRoamingNtnModeListenerWrapper) {
    registerForCarrierRoamingNtnModeChanged2(0, listener, 2)
    registerForCarrierRoamingNtnModeChanged2(1, listener, 2)
}
