/*
 * Relays IMS model events to the owning ImsUiManager. A network change goes to sim2StateSubject as
 * a pair of slot and registration flag, and isLimited is not used. A capability change pushes -1
 * onto sim1StateSubject, and a SIM mobility change calls updateUi with 104.
 */
package app.ims

import app.Logger2 as AppLog

import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface

class ImsUiListener(private val owner: ImsUiManager, private val type: Int) :
    ImsModelInterface.ImsNetworkValueChangedListener,
    CapabilityModelInterface.CapabilityChangedListener,
    ImsModelInterface.SimMobilityChangedListener {
    override fun onImsNetworkValueChanged(slotId: Int, isRegistered: Boolean, isLimited: Boolean) {
        AppLog.info("RCS-ImsUiManager", "onImsNetworkValueChanged")
        owner.sim2StateSubject.onNext(Pair(slotId, isRegistered))
    }

    override fun onCapabilityChanged() {
        // Both branches log and emit the same value, so type does not change the outcome here.
        if (type == 1) {
            AppLog.info("RCS-ImsUiManager", "onCapabilityChanged")
            owner.sim1StateSubject.onNext(-1)
            return
        }
        AppLog.info("RCS-ImsUiManager", "onCapabilityChanged")
        owner.sim1StateSubject.onNext(-1)
    }

    override fun onSimMobilityChanged() {
        AppLog.info("RCS-ImsUiManager", "onSimMobilityChanged")
        owner.updateUi(104)
    }
}
