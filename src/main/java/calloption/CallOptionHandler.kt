package calloption

import app.listener2.ValueListener
import cardaction.CommunicationCardCallAction

/**
 * Receives the SIM chosen in the call history's call-type dialog and calls the card's number on
 * that SIM.
 */
class CallOptionHandler(@JvmField val callAction: CommunicationCardCallAction) : ValueListener {
    override fun onValue(value: Int) {
        callAction.callWithSim(value)
    }
}
