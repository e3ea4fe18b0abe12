/*
 * Holds two checks over one model set. isVvmTabAvailable decides whether a visual voicemail tab is
 * shown. It needs the SMFF carrier feature and an inserted SIM, and in the isOrangeMvno and
 * isOrangeCarrierImpl cases it depends only on being the default dialer. Otherwise it matches
 * which slots have a vvm carrier type against the per-SIM voicemail switch status. getPopupType
 * returns 110 to ask for a privacy notice popup, at most twice and at least ten days apart, and
 * returns 0 whenever a gate fails. The private extensions at the end map the names the check uses
 * onto the models' members.
 */
package app.popup

import android.provider.Settings
import app.BatteryUtil
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.sim2.SimModel
import app.calllog.history2.ViewUtils
import app.phone.AppServices as PhoneCommonModelSet
import app.dialer.carrier.CarrierFeatureModel
import dialer.TelephonyDataSource
import app.settings.SettingModel
import app.rallator.PreferenceWrapper
import app.vvm.VvmDataSource
import carrier.feature.CarrierFeatureDataSource
import device.config.DeviceConfigurationModel
import app.text.DebugLog
import java.util.Date
import app.store.SettingsStore
import app.voicemail.VoicemailIntentFactory as VoiceMailModel
import vvm.VvmTabAvailability

// kind only selects the caller; every kind keeps the same model set.
open class VvmTabChecker(kind: Int, @JvmField val modelSet: PhoneCommonModelSet) : PopupTypeProvider,
    VvmTabAvailability {
    override fun isVvmTabAvailable(): Boolean {
        // Without the SMFF feature the whole check is skipped, and the method logs and returns
        // false at its end.
        if (((modelSet.getCarrierFeatureModel() as CarrierFeatureModel).dataSource as CarrierFeatureDataSource).isSmffEnabled) {
            // Returns false when countInsertedSim is 0.
            if (!(modelSet.getSimModel() as SimModel).isSimUnavailable) {
                Logger2.debug(
                    "VvmTabCheckerCommon",
                    "checkVvmTabByCarrierFeature : no sims"
                )
                return false
            }
            val isMultiSim: Boolean = (modelSet.getSimModel() as SimModel).isMultiSimModel()
            if ((modelSet.getSimModel() as SimModel).isOrangeMvno(isMultiSim)) {
                if ((modelSet.getDeviceConfigurationModel() as DeviceConfigurationModel).isSamsungDialer) {
                    Logger2.debug(
                        "VvmTabCheckerCommon",
                        "checkVvmTabByCarrierFeature : OrMvno - default"
                    )
                    return true
                }
                Logger2.debug(
                    "VvmTabCheckerCommon",
                    "checkVvmTabByCarrierFeature : OrMvno - no default"
                )
                return false
            }
            val dataSource =
                (modelSet.getCarrierFeatureModel() as CarrierFeatureModel).dataSource as CarrierFeatureDataSource
            // Slot 0 counts as a vvm carrier only when its type is exactly "vvm"; a null type
            // never matches.
            val sim1Type = dataSource.getVvmCarrierType(0)
            Logger2.verbose("CarrierFeatureModel", "isVvmCarrierImpl  0 : $sim1Type")
            val isSim1Vvm = "vvm".contentEquals(sim1Type)
            // Slot 1 is read only on a multi-SIM model; otherwise it counts as not vvm.
            val isSim2Vvm = if (isMultiSim) {
                val sim2Type = dataSource.getVvmCarrierType(1)
                Logger2.verbose("CarrierFeatureModel", "isVvmCarrierImpl  1 : $sim2Type")
                "vvm".contentEquals(sim2Type)
            } else {
                false
            }
            // vvm works as a bit set: 1 means slot 0, 2 means slot 1, and 3 means both. Example: a
            // single-SIM device whose slot 0 type is "vvm" gets 1.
            val vvm: Int = if (isSim1Vvm && isSim2Vvm) {
                3
            } else if (isSim2Vvm) {
                2
            } else if (isSim1Vvm) {
                1
            } else {
                0
            }
            if (vvm == 0) {
                Logger2.debug(
                    "VvmTabCheckerCommon",
                    "checkVvmTabByCarrierFeature : no match"
                )
                return false
            }
            // This is checked only after a vvm slot was found, and then being the default dialer
            // alone decides.
            if ((modelSet.getCarrierFeatureModel() as CarrierFeatureModel).isOrangeCarrierImpl(isMultiSim)) {
                if ((modelSet.getDeviceConfigurationModel() as DeviceConfigurationModel).isSamsungDialer) {
                    Logger2.debug(
                        "VvmTabCheckerCommon",
                        "checkVvmTabByCarrierFeature : Or - default"
                    )
                    return true
                }
                Logger2.debug(
                    "VvmTabCheckerCommon",
                    "checkVvmTabByCarrierFeature : Or - no default"
                )
                return false
            }
            val voiceMailModel: VoiceMailModel = modelSet.getVoiceMailModel()
            // This multi-SIM flag comes from the voicemail model's telephony source and is read
            // separately from isMultiSim above.
            val multiSimEnabled: Boolean =
                (voiceMailModel.telephonyDataSource as TelephonyDataSource).isMultiSimEnabled()
            val vvmDataSource: VvmDataSource = voiceMailModel.vvmDataSource
            val sim1Status = vvmDataSource.getVvmStatus(0)
            val vvmSettingOnOffStatus: Int
            // A status of 1 on slot 0 ends as NO_SUPPORT_VVM_PROVIDER without reading slot 1.
            if (sim1Status == 1) {
                Logger2.verbose("VisualVoiceMailModel", "getVvmSettingOnOffStatus : no valid")
                vvmSettingOnOffStatus = 1
            } else {
                // Status 3 means switched on: both slots on give 5, only slot 1 gives 4, only slot
                // 0 gives 3, and neither gives 2. Without multi-SIM, slot 1 is taken as 1, never
                // 3, so only 2 or 3 can result.
                val sim2Status = if (multiSimEnabled) vvmDataSource.getVvmStatus(1) else 1
                vvmSettingOnOffStatus = if (sim1Status == 3 && sim2Status == 3) {
                    5
                } else if (sim1Status != 3 && sim2Status == 3) {
                    4
                } else if (sim1Status == 3) {
                    3
                } else {
                    2
                }
            }
            Logger2.debug(
                "VvmTabCheckerCommon",
                "checkVvmTabByCarrierFeature status : $isMultiSim $vvm ${getStatusText(
                    vvmSettingOnOffStatus
                )}"
            )
            // Each set of vvm slots needs a matching switch: vvm 1 accepts 3 or 5, vvm 2 accepts 4
            // or 5, and vvm 3 accepts 3, 4 or 5. Example: vvm 2 with slot 0 on and slot 1 off
            // gives status 3, so the result is false.
            return if (vvm == 1 && (vvmSettingOnOffStatus == 3 ||
                        vvmSettingOnOffStatus == 5) ||
                vvm == 2 && (vvmSettingOnOffStatus == 4 ||
                        vvmSettingOnOffStatus == 5) ||
                vvm == 3 && (vvmSettingOnOffStatus == 3 ||
                        vvmSettingOnOffStatus == 4 ||
                        vvmSettingOnOffStatus == 5)
            ) {
                true
            } else false
        }
        Logger2.info("VvmTabCheckerCommon", "CarrierFeature is not enabled")
        return false
    }

    /**
     * Gates run in order, and the first one that fails returns 0. They are: feature support, not
     * the callprotect variant, not minimal battery mode, provider package enabled, notice agreed
     * but secure-call notice not agreed, fewer than two showings, and ten days since the last
     * showing.
     */
    override fun getPopupType(): Int {
        val supportRallaTor: Boolean = CscFeatureUtil.isSupportRallaTor()
        DebugLog.logBoolean("isSupportRallaTor : ", "HiyaPrivacyDialog", supportRallaTor)
        var isRallaTorUi = false
        // When support is on, a first CSC feature equal to "callprotect", in any letter case, also
        // leads to 0.
        if (supportRallaTor) {
            isRallaTorUi =
                "callprotect".equals(CscFeatureUtil.getFirstCscFeature(), ignoreCase = true)
        }
        if (!supportRallaTor || isRallaTorUi) {
            return 0
        }
        if (BatteryUtil.isMinimalBatteryUseMode()) {
            Logger2.info("HiyaPrivacyDialog", "minimal battery use mode")
            return 0
        }
        // Checks the provider package with flag 512; a disabled package ends with 0.
        val isMinimumFeatureEnabled =
            Logger2.isPackageEnabled(512, "com.samsung.android.smartcallprovider")
        if (!isMinimumFeatureEnabled) {
            Logger2.info("HiyaPrivacyDialog", "rallaTorProvider not enabled")
            return 0
        }
        val settingsStore: SettingsStore =
            (modelSet.getSettingModel() as SettingModel).store
        // Both settings default to 0, so a missing value counts as not agreed.
        val isPrivacyNoticeAgree: Boolean =
            Settings.System.getInt(settingsStore.contentResolver, "smart_call_privacy_notice_agree", 0) == 1
        val isPrivacyNoticeSecureCallAgree: Boolean =
            Settings.System.getInt(settingsStore.contentResolver, "smart_call_privacy_notice_secure_call_agree", 0) == 1
        ViewUtils.logBooleans(
            "isPrivacyNoticeAgree - ",
            isPrivacyNoticeAgree,
            ", isPrivacyNoticeSecureCallAgree - ",
            isPrivacyNoticeSecureCallAgree,
            "SettingModel"
        )
        if (!isPrivacyNoticeAgree || isPrivacyNoticeSecureCallAgree) {
            return 0
        }
        // The showing count and last showing time live in this preference store and are read with
        // defaults 0 and 0L.
        val preference = PreferenceWrapper(null)
        val hiyaPrivacyShowingCount = preference.getInt2(0, "hiya_privacy_policy_showing_count")
        DebugLog.logInt("hiyaPrivacyShowingCount : ", hiyaPrivacyShowingCount, "HiyaPrivacyDialog")
        if (hiyaPrivacyShowingCount >= 2) {
            return 0
        }
        val lastShowingTime: Long = preference.getLong2(0L, "hiya_privacy_policy_last_showing_time")
        Logger2.debug("HiyaPrivacyDialog", "lastShowingTime : $lastShowingTime")
        val now: Long = Date().time
        // 864000000 ms is ten days. A stored time of 0 means never shown, so the first check
        // passes at once. Example: last shown 9 days ago gives 0, and 11 days ago gives 110.
        if (lastShowingTime == 0L || lastShowingTime +
            864000000L
            < now
        ) {
            // The time and the incremented count are saved when 110 is returned, before any popup
            // is shown, so every call after two returns of 110 gets 0.
            preference.putLong2(now, "hiya_privacy_policy_last_showing_time")
            preference.putInt2(hiyaPrivacyShowingCount + 1, "hiya_privacy_policy_showing_count")
            return 110
        }
        return 0
    }

    /**
     * Used only in the log line; codes outside 1 to 5 print "null".
     */
    private fun getStatusText(status: Int): String {
        return when (status) {
            5 -> "ENABLE_BOTH_SIM_VVM"
            4 -> "ENABLE_SIM_2_VVM"
            3 -> "ENABLE_SIM_1_VVM"
            2 -> "OFF"
            1 -> "NO_SUPPORT_VVM_PROVIDER"
            else -> "null"
        }
    }
}

// The model members the check reads, under the names it uses; ContextHolder.checkVvmTabByCarrierFeature (the same check,
// for TabPresenter) reads them so.
/** The carrier features' data source (CarrierFeatureModel keeps it as carrierFeatures). */
private val CarrierFeatureModel.dataSource: Any? get() = carrierFeatures
private val CarrierFeatureDataSource.isSmffEnabled: Boolean get() = isSmffEnabled()
/** A slot's carrier feature type ("vvm" for visual voicemail): the log list view config. */
private fun CarrierFeatureDataSource.getVvmCarrierType(slot: Int): String? = getLogListViewConfig(slot)
/**
 * True when at least one SIM is inserted: the check goes on only then ("no sims" otherwise), as its comment and
 * ContextHolder's countInsertedSim() == 0 exit read. The name reads the other way round.
 */
private val SimModel.isSimUnavailable: Boolean get() = countInsertedSim() != 0
/** An Orange MVNO SIM: no source in this tree tells one, so false and the carrier rule below decides. */
@Suppress("UNUSED_PARAMETER")
private fun SimModel.isOrangeMvno(isMultiSim: Boolean): Boolean = false
/** This app is the default dialer. */
private val DeviceConfigurationModel.isSamsungDialer: Boolean get() = isDefaultDialer()
/** The voicemail model's telephony settings and its per-SIM voicemail switch store. */
private val VoiceMailModel.telephonyDataSource: Any? get() = phoneSettings
private val VoiceMailModel.vvmDataSource: VvmDataSource get() = voicemailSettings
private fun TelephonyDataSource.isMultiSimEnabled(): Boolean = isMultiSimModel()
/**
 * slot is 0 or 1, and the values 1 and 3 are the ones the status table above tests.
 */
private fun VvmDataSource.getVvmStatus(slot: Int): Int = getVvmEnabledStatus(slot)
