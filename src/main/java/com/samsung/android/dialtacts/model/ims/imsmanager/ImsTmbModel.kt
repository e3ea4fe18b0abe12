/*
 * Adds a per-SIM IR94 authentication flag to the common multi-SIM model. refreshOtherNetworkCache
 * first runs the base refresh. It then reads config key "124" from the slot's IMS manager and
 * caches the result, which isIR94Auth later returns. Both flags stay false until a refresh runs
 * with a non-null manager. Slot 1 maps to SIM2 and any other slot to SIM1.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import app.Logger2
import app.api.ApiListener
import app.rcs3.ImsDataSource
import app.settings.SettingListenerModel
import app.settings.SuspendMarker
import app.telephony.TelephonyListener
import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface
import com.samsung.android.ims.SemImsManager
import app.text.DebugLog
import app.factory3.CommonUtils.logIndexedDebug
import java.util.concurrent.atomic.AtomicBoolean

class ImsTmbModel(imsServiceCarrier: String?, telephonyModel: TelephonyListener, settingModel: SuspendMarker, settingListenerModel: SettingListenerModel, imsDataSource: ImsDataSource, imsNetworkValueChangedListener: ImsModelInterface.ImsNetworkValueChangedListener?, simModel: ApiListener, simMobilityChangedListener: ImsModelInterface.SimMobilityChangedListener?, epdgModel: EpdgModelInterface) : ImsCommonMultiSimModel(imsServiceCarrier, telephonyModel, settingModel, settingListenerModel, imsDataSource, imsNetworkValueChangedListener, simModel, simMobilityChangedListener, epdgModel) {
    private val isIR94AuthSim1 = AtomicBoolean(false)
    private val isIR94AuthSim2 = AtomicBoolean(false)

    override fun refreshOtherNetworkCache(slotId: Int) {
        super.refreshOtherNetworkCache(slotId)
        DebugLog.logWithSlot("refreshOtherNetworkCache SIM_SLOT_", slotId, "RCS-ImsTmbModel")
        val imsManager: SemImsManager?
        val iR94Auth: AtomicBoolean
        if (slotId == 1) {
            imsManager = mImsSim2Manager
            iR94Auth = isIR94AuthSim2
        } else {
            imsManager = mImsSim1Manager
            iR94Auth = isIR94AuthSim1
        }
        // With no IMS manager for the slot, the cached flag keeps its previous value.
        if (imsManager != null) {
            val values = imsManager.getConfigValues(arrayOf("124"))
            iR94Auth.set(true) // ir94 UA Auth is fixed to true by default.
            if (values != null) {
                val ir94Auth = values["124"]
                // The flag is false only when the value is exactly "0". A "1" or a missing key
                // (null) leaves it true, and so does a null map.
                iR94Auth.set(!"0".equals(ir94Auth))
                Logger2.debug("RCS-ImsTmbModel", "iR94Auth SIM_SLOT_$slotId: $ir94Auth")
            }
            Logger2.debug("RCS-ImsTmbModel", "mIsIR94Auth SIM_SLOT_$slotId: $iR94Auth")
        }
    }

    /**
     * Returns the cached flag without querying the IMS manager, so it reflects the last refresh.
     */
    override fun isIR94Auth(slotId: Int): Boolean {
        val result = if (slotId == 1) isIR94AuthSim2.get() else isIR94AuthSim1.get()
        logIndexedDebug(slotId, "isIR94Auth SIM_SLOT_", ": ", "RCS-ImsTmbModel", result)
        return result
    }

    companion object {
        private const val TAG = "RCS-ImsTmbModel"
    }
}
