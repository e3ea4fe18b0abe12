/*
 * Keeps three per-SIM flags, EAB menu visibility, LVC setting visibility and LVC block, on top of
 * the common multi-SIM model. refreshOtherNetworkCache fills them from config keys "93", "94" and
 * "31" and the manager's forbidden state. The LVC flags are also gated on call, TTY and
 * airplane-mode status. isEabMenuShow returns the cached flag once that SIM's IMS is initialized,
 * and a stored preference before then. The constructor dependencies are kept as fields so they can
 * be cast to their concrete types.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import app.Logger2
import app.api.ApiListener
import app.rcs3.ImsDataSource
import app.rcs3.RcsImsDataSource
import app.settings.SettingListenerModel
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface
import com.samsung.android.ims.SemImsManager
import device.config.DeviceConfigurationModel
import contract.ProviderContract
import app.text.DebugLog
import logging.LogFormatter
import app.factory3.CommonUtils.logIndexedDebug
import telecom.TelecomDataSource
import java.util.concurrent.atomic.AtomicBoolean

class ImsVzwModel(imsServiceCarrier: String?, telephonyModel: TelephonyListener, settingModel: SuspendMarker, settingListenerModel: SettingListenerModel, imsDataSource: ImsDataSource, imsNetworkValueChangedListener: ImsModelInterface.ImsNetworkValueChangedListener?, simModel: ApiListener, simMobilityChangedListener: ImsModelInterface.SimMobilityChangedListener?, deviceConfigurationModel: ProviderContract, epdgModel: EpdgModelInterface) : ImsCommonMultiSimModel(imsServiceCarrier, telephonyModel, settingModel, settingListenerModel, imsDataSource, imsNetworkValueChangedListener, simModel, simMobilityChangedListener, epdgModel) {
    private val isEabMenuShowSim1 = AtomicBoolean(false)
    var isEabMenuShowSim2 = AtomicBoolean(false)
    private val isLvcSettingShowSim1 = AtomicBoolean(false)
    private val isLvcSettingShowSim2 = AtomicBoolean(false)
    private val isLvcBlockSim1 = AtomicBoolean(false)
    private val isLvcBlockSim2 = AtomicBoolean(false)
    /**
     * Held so the refresh can cast it to SettingModel and ask about airplane mode.
     */
    private val settingModel: SuspendMarker
    private val telephonyModel: TelephonyListener
    private val imsDataSource: ImsDataSource
    private val deviceConfigurationModel: ProviderContract

    /**
     * Slot 1 uses SIM2's init state and flag; any other slot uses SIM1's.
     */
    override fun isEabMenuShow(slotId: Int): Boolean {
        val isInit: Boolean
        val result: AtomicBoolean
        if (slotId == 1) {
            isInit = mSim2ImsInitialized.get()
            result = isEabMenuShowSim2
        } else {
            isInit = mSim1ImsInitialized.get()
            result = isEabMenuShowSim1
        }
        return if (isInit) {
            logIndexedDebug(slotId, "isEabMenuShow SIM_SLOT_", " + ", "RCS-ImsVzwModel", result.get())
            result.get()
        } else {
            // Not initialized yet: fall back to the stored value.
            val preferences = (imsDataSource as RcsImsDataSource).preferences
            // Only slot 0 reads the SIM1 key; any other slot reads the SIM2 key. The result is
            // true only when the stored value equals 1.
            val eabMenuShow = if (slotId == 0) {
                preferences.readInt(1, "KEY_SIM1_CONTACTS_EAB_MENU_SHOW")
            } else {
                preferences.readInt(1, "KEY_SIM2_CONTACTS_EAB_MENU_SHOW")
            }
            LogFormatter.logIndexedValue(slotId, eabMenuShow, "getEabMenuShow(", ") : ", "RCS-ImsDataSource")
            eabMenuShow == 1
        }
    }

    override fun refreshOtherNetworkCache(slotId: Int) {
        super.refreshOtherNetworkCache(slotId)
        DebugLog.logWithSlot("refreshOtherNetworkCache SIM_SLOT_", slotId, "RCS-ImsVzwModel")
        val imsManager: SemImsManager?
        val isLvcSetting: AtomicBoolean
        val isLvcBlock: AtomicBoolean
        val isEabMenuShow: AtomicBoolean
        if (slotId == 1) {
            imsManager = mImsSim2Manager
            isLvcSetting = isLvcSettingShowSim2
            isLvcBlock = isLvcBlockSim2
            isEabMenuShow = isEabMenuShowSim2
        } else {
            imsManager = mImsSim1Manager
            isLvcSetting = isLvcSettingShowSim1
            isLvcBlock = isLvcBlockSim1
            isEabMenuShow = isEabMenuShowSim1
        }
        // With no IMS manager, all three flags keep their previous values.
        if (imsManager != null) {
            val values = imsManager.getConfigValues(
                arrayOf(
                    "93",
                    "94",
                    "31"
                )
            )
            // All three flags are cleared first, so a null config map leaves every flag false.
            isLvcSetting.set(false)
            isLvcBlock.set(false)
            isEabMenuShow.set(false)
            if (values != null) {
                val isVolteEnabled = "1" == values["93"]
                val isLvcEnabled = "1" == values["94"]
                val isEabSetting = "1" == values["31"]
                val isForbidden = imsManager.isForbidden
                // Example: "93", "94" and "31" all "1" and not forbidden gives true; any of them
                // not "1", or forbidden, gives false.
                val isEabMenuShowNow = isVolteEnabled && isLvcEnabled && isEabSetting && !isForbidden
                isEabMenuShow.set(isEabMenuShowNow)
                // During a call or with TTY on for this slot, both LVC flags stay false from the
                // reset above.
                if (!(telephonyModel as TelephonyModel).isInCall()
                    && !(deviceConfigurationModel as DeviceConfigurationModel).isTtyOn(slotId)
                ) {
                    // The LVC setting shows under the same conditions as the EAB menu, but only
                    // outside calls and TTY.
                    isLvcSetting.set(isEabMenuShowNow)
                    if (!(settingModel as SettingModel).isAirplaneModeOn()) {
                        // Example: "93" is "1" and "94" is "0" gives a block of true, but only
                        // when airplane mode is off as well.
                        isLvcBlock.set(isVolteEnabled && !isLvcEnabled)
                    }
                }
                // Logs the inputs next to the stored results, so a flag reset by the call, TTY or
                // airplane checks shows as false here.
                val stringBuilder = StringBuilder()
                stringBuilder.append("SIM_SLOT_").append(slotId)
                stringBuilder.append(" isVolteEnabled : ").append(isVolteEnabled)
                stringBuilder.append(", isLvcEnabled : ").append(isLvcEnabled)
                stringBuilder.append(", isEabSetting : ").append(isEabSetting)
                stringBuilder.append(", isForbidden : ").append(isForbidden)
                stringBuilder.append(", isEabMenuShow : ").append(isEabMenuShow.get())
                stringBuilder.append(", isLvcSettingShow : ").append(isLvcSetting.get())
                stringBuilder.append(", isLvcBlock : ").append(isLvcBlock.get())
                Logger2.debug("RCS-ImsVzwModel", stringBuilder.toString())
            }
        }
    }

    companion object {
        private const val TAG = "RCS-ImsVzwModel"
    }

    /**
     * The base class receives the same objects; these copies exist only for this subclass's casts.
     */
    init {
        this.telephonyModel = telephonyModel
        this.settingModel = settingModel
        this.imsDataSource = imsDataSource
        this.deviceConfigurationModel = deviceConfigurationModel
    }
}
