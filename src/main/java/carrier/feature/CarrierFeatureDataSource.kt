/*
 * Answers carrier configuration questions for CarrierCodeSource callers by querying
 * SemCarrierFeature with a fixed key for the given SIM slot. It queries again on every call and
 * caches nothing, so a changed configuration shows up on the next read. Three answers take no
 * slot: multi-SIM carrier matching and all-RAT support always read slot 0, and SMFF comes from a
 * system property. Some getters log the value they read before returning it.
 */
package carrier.feature

import android.os.SemSystemProperties
import app.Logger2
import app.factory3.CommonUtils
import com.samsung.android.feature.SemCarrierFeature
import app.text.DebugLog

class CarrierFeatureDataSource : CarrierCodeSource {
    /**
     * Every carrier-feature lookup here passes false as its last argument, with a fallback value
     * (0, empty string, false or -1) just before it.
     */
    override fun getAnrConfig(slotId: Int): Int =
        SemCarrierFeature.getInstance().getInt(slotId, "CarrierFeature_Contact_ANRConfig", 0, false)
    override fun getCarrierId2(slotId: Int): Int =
        SemCarrierFeature.getInstance().getCarrierId(slotId, false)
    override fun getImsOpStyle(slotId: Int): String =
        SemCarrierFeature.getInstance().getString(slotId, "CarrierFeature_Contacts_ConfigImsOpStyle", "", false)
    override fun getSatelliteServiceType(slotId: Int): String =
        SemCarrierFeature.getInstance().getString(slotId, "CarrierFeature_Dialer_Satellite_ServiceType", "", false)
    override fun getVoiceCallOpStyleForFactoryTest(slotId: Int): String =
        SemCarrierFeature.getInstance().getString(slotId, "CscFeature_VoiceCall_ConfigOpStyleForFactoryTest", "", false)
    override fun getVoiceCallOpStyleMobileNetworkMenu(slotId: Int): String =
        SemCarrierFeature.getInstance().getString(slotId, "CscFeature_VoiceCall_ConfigOpStyleMobileNetworkSettingMenu", "", false)

    /**
     * The multi-SIM matching setting is read from slot 0 only and is logged under the
     * isSupportCarrierMatching label.
     */
    override fun getCarrierMatchingForMultiSim(): String =
        SemCarrierFeature.getInstance().getString(0, "CarrierFeature_Common_ConfigCarrierMatchingForMultiSim", "", false).also {
            Logger2.log("CarrierFeatureDataSource", "isSupportCarrierMatching: $it")
        }
    override fun getLogListViewConfig(slotId: Int): String =
        SemCarrierFeature.getInstance().getString(slotId, "CarrierFeature_Dialer_LogListViewConfig", "", false)

    /**
     * This is the one lookup that passes -1 rather than 0 before the flag, so an unset digit count
     * differs from a zero count.
     */
    override fun getCallerIdMatchingDigit(slotId: Int): Int =
        SemCarrierFeature.getInstance().getInt(slotId, "CscFeature_RIL_CallerIdMatchingDigit", -1, false)
    override fun isDisableEditingVmNumber(slotId: Int): Boolean =
        SemCarrierFeature.getInstance().getBoolean(slotId, "CarrierFeature_RIL_DisableEditingVMNumber", false, false).also {
            DebugLog.logValue("isDisableEditingVmNumber: ", "CarrierFeatureDataSource", it)
        }
    /**
     * This reads a device system property rather than a carrier feature, so the result does not
     * depend on any SIM slot.
     */
    override fun isSmffEnabled(): Boolean =
        SemSystemProperties.getBoolean("mdc.sys.enable_smff", false)
    override fun isSupportAllRat(): Boolean =
        SemCarrierFeature.getInstance().getBoolean(0, "CscFeature_RIL_SupportAllRat", false, false)
    /**
     * The slot number goes to the log helper, so each slot's result is logged with its index.
     */
    override fun isSupportAssistDialing(slotId: Int): Boolean =
        SemCarrierFeature.getInstance().getBoolean(slotId, "CarrierFeature_VoiceCall_SupportAssistDialing", false, false).also {
            CommonUtils.logIndexedDebug(slotId, "isSupportAssistDialing(", "): ", "CarrierFeatureDataSource", it)
        }
    override fun isSupportRtt(slotId: Int): Boolean =
        SemCarrierFeature.getInstance().getBoolean(slotId, "CarrierFeature_VoiceCall_SupportRTT", false, false).also {
            CommonUtils.logIndexedDebug(slotId, "isSupportRTT(", "): ", "CarrierFeatureDataSource", it)
        }
    override fun isSupportSatellite(slotId: Int): Boolean =
        SemCarrierFeature.getInstance().getBoolean(slotId, "CarrierFeature_Common_Support_Satellite", false, false)
    override fun isSupportUsaVvm(slotId: Int): Boolean =
        SemCarrierFeature.getInstance().getBoolean(slotId, "CarrierFeature_Contacts_SupportUSAVVM", false, false).also {
            CommonUtils.logIndexedDebug(slotId, "isSupportUsaVvm(", "): ", "CarrierFeatureDataSource", it)
        }
}
