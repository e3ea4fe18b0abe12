/*
 * Acts on a speed-dial lookup's pair of number and contact id. A non-empty number is stripped of
 * formatting and called on a slot. That slot is the given speedDialId; if that is -1, it is the
 * contact's preferred SIM, looked up only when voice calls are available and several SIMs are
 * inserted; defaultSlot is the last fallback. An empty or null number is logged and, for a key of
 * under four digits, opens the new speed-dial dialog.
 */
package dialpad3

import android.os.Bundle
import android.util.Pair
import app.Logger2
import app.PhoneNumbers
import app.SaLogger
import app.contact.update.Callee
import app.dialpad5.DialpadFragment
import app.device2.DeviceCapabilityModel
import app.sim2.SimModel

class SpeedDialCallback(val owner: DialpadSearchBase, val number: Long, val speedDialId: Int, val defaultSlot: Int) : Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        val pair = param as Pair<*, *>
        val injectData = owner.injectData
        if (!(pair.first as CharSequence?).isNullOrEmpty()) {
            val rawNumber = PhoneNumbers.stripFormatting(pair.first as String)
            SaLogger.sendDetailLog("113", "1308", "a")
            val callUiManager = injectData.modelSet.getCallModelUiManager()
            val callee = Callee(rawNumber!!, pair.second as Long, null, null, false, injectData.activity)
            val callState = -1
            val contactId = (pair.second as Number).toLong()
            var slotId = speedDialId
            if (slotId == -1) {
                // blockingGet waits on the calling thread for the lookup.
                slotId = if ((injectData.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).isVoiceCallAvailable() && (injectData.modelSet.getSimModel() as SimModel).isMultiSimInserted()) {
                    (injectData.modelSet.getContactListModel().getPreferredSim(contactId).blockingGet() as Number).toInt()
                } else {
                    -1
                }
                if (slotId == -1) {
                    slotId = defaultSlot
                }
            }
            callUiManager.placeCallWithSlotId(callee, callState, slotId)
        } else {
            SaLogger.sendDetailLog("113", "1308", "b")
            Logger2.debug("DialpadImplCommon", "showSpeedDialDlg : " + number)
            // Key 25 has two characters and opens the dialog; key 1000 does not.
            if (number.toString().length < 4) {
                val bundle = Bundle()
                bundle.putInt("KEY_SPEED_DIAL_NUMBER", number.toInt())
                injectData.view.showDialogFragment(1000, "NewSpeedDialDialogFragment", bundle)
            }
        }
        return Unit
    }
}
