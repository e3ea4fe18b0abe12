/*
 * Region variant whose frame and menu taps choose action tags from whether several SIMs are
 * inserted, and whose layout allows the two-SIM layout only outside satellite mode. Everything
 * else is inherited.
 */
package dialpad2

import app.action.ActionData
import app.Logger2
import app.delegate.ActionHelperCommon
import dialpad3.DialpadPresenterInjectData

class DialpadButtonHelperCHN(injectData: DialpadPresenterInjectData) : DialpadButtonHelper(injectData) {

    override fun onFrameButtonClick(actionHelper: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int) {
        // Devices with voice capability use placeCall. Without it, tag 12 is sent when multiple
        // SIMs are inserted and 10 otherwise, with the slot still stored in ActionData.
        if (injectData.modelSet.getDeviceCapabilityModel().hasVoiceCapability()) {
            placeCall(actionHelper, actionData, phoneSimSlotId)
            return
        }
        val isMultiSimInserted = (injectData.modelSet.getSimModel() as app.sim2.SimModel).isMultiSimInserted
        val actionTag = if (isMultiSimInserted) 12 else 10
        placeCallToTag(actionHelper, actionData, phoneSimSlotId, actionTag)
    }

    override fun onMenuClick(uiActionHandler: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int): Boolean {
        Logger2.d(TAG, "clickDialButton2")
        // Single-SIM devices do nothing here, and both paths return false.
        if ((injectData.modelSet.getSimModel() as app.sim2.SimModel).isMultiSimInserted) {
            val tag = if ((injectData.modelSet.getSimModel() as app.sim2.SimModel).getSubscriptionId(1) == 0) 12 else 13
            Logger2.d(TAG, "placeCallToTag : ACTION_TAG($tag)")
            placeCallToTag(uiActionHandler, actionData, phoneSimSlotId, tag)
            return false
        }
        return false
    }

    override fun getLayoutType(): Int {
        // 21 needs no cover screen, no satellite mode and active multi-SIM. The RTT flag never
        // yields 20 here.
        val type = if (!isFlipCoverScreen && !injectData.modelSet.getNonTerrestrialModel().isChnSatelliteMode()
                && isMultiSimActive) 21 else 0
        Logger2.d(TAG, "getLayoutType : $type")
        return type
    }

    companion object {
        private const val TAG = "DialpadButtonHelperCHN"
    }
}
