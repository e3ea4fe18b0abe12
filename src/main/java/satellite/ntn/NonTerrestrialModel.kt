/*
 * Reports whether satellite conditions hold by combining operator style, a global setting, carrier
 * satellite support, telephony state and VoWiFi status. Both mode checks return false whenever
 * VoWiFi is enabled on slot 0 or slot 1. isSupportNtnSms asks the satellite manager instead. The
 * settings model is created lazily on the first isChnSatelliteMode call and released by dispose.
 * Constructor arguments are cast to concrete types on each call, so callers must supply those
 * types.
 */
package satellite.ntn

import android.os.SemSystemProperties
import android.provider.Settings
import app.dialer.carrier.CarrierFeatureModel
import app.carrier2.CarrierFeatureProvider
import carrier.feature.CarrierFeatureDataSource as CarrierConfig
import app.Logger2
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.feature.SettingsProvider
import app.text.DebugLog
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.FenmeVanConfig
import dialer.TelephonyDataSource

class NonTerrestrialModel(
    private val satelliteHost: FenmeVanConfig,
    private val simModel: CarrierFeatureProvider,
    private val imsModel: ImsModelInterface
) : SatelliteCheckerBase {

    /**
     * lazy creates the model only on first access to value, which lets dispose test isInitialized
     * rather than build a model just to release it.
     */
    private val contextProvider: Lazy<FeatureLifecycle> = lazy { SettingsProvider.createSettingModel() }

    private val slotPropertyKey = "ril.tiantong.phone.id"

    fun getSelectedSimSlot(): Int {
        val selectedSimSlotOnChnSatellite = SemSystemProperties.get(slotPropertyKey, "0")
        Logger2.logDebug("NonTerrestrialModel", "getSelectedSimSlotOnChnSatellite $selectedSimSlotOnChnSatellite")
        // Only "1" selects slot 1; any other value, including the default "0" for an unset
        // property, returns 0.
        return if (selectedSimSlotOnChnSatellite == "1") 1 else 0
    }

    override fun isChnSatelliteMode(): Boolean {
        var isEnabled = false
        // With any other operator style this returns false without reading settings or querying
        // IMS.
        if (CscFeatureUtil.isOpStyleCHN()) {
            val isSatelliteModeEnabled = Settings.Global.getInt(
                (contextProvider.value as SettingModelImpl).store.contentResolver,
                "satellite_mode_enabled",
                0
            ) == 1
            DebugLog.logBoolean("isChnSatelliteModeEnabled ", "NonTerrestrialModel", isSatelliteModeEnabled)
            // && short-circuits, so VoWiFi is queried only when the global setting equals 1.
            isEnabled = isSatelliteModeEnabled
                && !imsModel.isVowifiEnabled(0)
                && !imsModel.isVowifiEnabled(1)
        }
        DebugLog.logBoolean("isChnSatelliteMode ", "NonTerrestrialModel", isEnabled)
        return isEnabled
    }

    override fun isNonTerrestrialNetwork(): Boolean {
        val carrierFeatureModel = simModel as CarrierFeatureModel
        // Satellite support is checked only for the slot this model reports, while VoWiFi is
        // checked on both slots.
        val simSlot = carrierFeatureModel.simSlot
        val isEnabled = (carrierFeatureModel.carrierFeatures as CarrierConfig).isSupportSatellite(simSlot)
        DebugLog.logBoolean("isSupportSatellite ", "NonTerrestrialModel", isEnabled)
        val isNonTerrestrial = isEnabled
            && (satelliteHost as TelephonyDataSource).isNonTerrestrialNetwork2()
            && !imsModel.isVowifiEnabled(0)
            && !imsModel.isVowifiEnabled(1)
        DebugLog.logBoolean("isNonTerrestrialNetwork ", "NonTerrestrialModel", isNonTerrestrial)
        return isNonTerrestrial
    }

    override fun isSupportNtnSms(): Boolean {
        return try {
            // A null satelliteManager counts as unsupported.
            val isSupportNtnSms = (satelliteHost as TelephonyDataSource).satelliteManager?.ntnSmsSupported ?: false
            isSupportNtnSms
        } catch (e: NoSuchMethodError) {
            DebugLog.logError("Exception in isSupportNtnSms ", e.message, "NonTerrestrialModel")
            false
        }
    }

    /**
     * Called when the model set is torn down: the settings model is released if it was ever made.
     */
    fun dispose() {
        if (contextProvider.isInitialized()) {
            contextProvider.value.dispose()
        }
    }
}
