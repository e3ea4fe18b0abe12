/*
 * Computes one of two badge answers for BrivaRexModel as a Callable, chosen by kind. Kind 0
 * compares each installed call-related package's version code with the store version cached in
 * updatePrefs and returns the five flags as Updates. Any other kind returns a Boolean telling
 * whether a menu badge should show, using the call-transcript rules first and the caller ID
 * spam-protection rules second. The cached versions read here are the ones VersionCodeConsumer
 * writes.
 */
package app.brivarex

import android.provider.Settings
import account.AccountDataSource
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.PackageManagerUtil
import app.settings.SettingModel as SettingModelImpl
import app.text.DebugLog
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.concurrent.Callable

class BadgeCallable(val self: BrivaRexModel, val kind: Int) : Callable<Any> {
    override fun call(): Any {
        when (this.kind) {
            0 -> {
                // Compares installed versions against the cached store versions
                val dialerVersion = PackageManagerUtil.getVersionCode("com.samsung.android.dialer")
                val appUpdateModel = BrivaRexModel.isVersionOutdated(
                    "com.samsung.android.dialer",
                    dialerVersion,
                    self.updatePrefs.getInt(dialerVersion, "market_version_code_for_dialer")
                )
                val incallUiPackageName = FloatingFeatureUtil.getInCallUiPackageName()
                val incallVersion = PackageManagerUtil.getVersionCode(incallUiPackageName)
                val incallCachedVersion = self.updatePrefs.getInt(incallVersion, "market_version_code_for_incall")
                val checkAppUpdate =
                    BrivaRexModel.isVersionOutdated(incallUiPackageName!!, incallVersion, incallCachedVersion)
                val telephonyUiVersion = PackageManagerUtil.getVersionCode("com.samsung.android.app.telephonyui")
                val checkAppUpdate2 = BrivaRexModel.isVersionOutdated(
                    "com.samsung.android.app.telephonyui",
                    telephonyUiVersion,
                    self.updatePrefs.getInt(telephonyUiVersion, "market_version_code_for_teleponyui")
                )
                val callAssistantVersion = PackageManagerUtil.getVersionCode("com.samsung.android.callassistant")
                val checkAppUpdate3 = BrivaRexModel.isVersionOutdated(
                    "com.samsung.android.callassistant",
                    callAssistantVersion,
                    self.updatePrefs.getInt(callAssistantVersion, "market_version_code_for_call_assistant")
                )
                val simTransferVersion =
                    PackageManagerUtil.getVersionCode("com.samsung.android.app.telephonyui.esimclient")
                val checkAppUpdate4 = BrivaRexModel.isVersionOutdated(
                    "com.samsung.android.app.telephonyui.esimclient",
                    simTransferVersion,
                    self.updatePrefs.getInt(simTransferVersion, "market_version_code_for_sim_transfer")
                )
                // The flags are in the order dialer, in-call UI, telephony UI, call assistant and
                // SIM transfer, which is the order of the Updates fields that toUpdateStatus
                // reads.
                val callModel =
                    Updates(appUpdateModel, checkAppUpdate, checkAppUpdate2, checkAppUpdate3, checkAppUpdate4)
                Logger2.info("BrivaRexModel", "Check cached version: $callModel")
                return callModel
            }
            else -> {
                // Forces the isVoiceCapable lazy (GatedFeatureCheck kind 0); a device that is not
                // voice capable can never enable the transcript badge.
                val isVoiceCapable = self.isVoiceCapable.value as Boolean
                var showBadge = true
                val settingModel = self.settingModel
                val isEnabled: Boolean
                if (isVoiceCapable) {
                    val settingModelImpl = settingModel as SettingModelImpl
                    // The transcript badge needs recording support from either the global setting
                    // or the CSC feature, the do_not_show_call_transcript_badge setting still at
                    // 0, and AI support.
                    if ((Settings.Global.getInt(settingModelImpl.store.contentResolver, "call_recording_support", 0) == 1
                                || CscFeatureUtil.isEnableVoiceCallRecording())
                        && Settings.Global.getInt(settingModelImpl.store.contentResolver, "do_not_show_call_transcript_badge", 0) == 0
                        && FloatingFeatureUtil.isAiSupported()
                    ) {
                        // Outside KOR operator style the account is asked whether it is a child
                        // account; in KOR the badge is enabled without that query.
                        if (!CscFeatureUtil.isOpStyleKOR()) {
                            val accountDataSource = self.accountSource as AccountDataSource
                            var resultMessage = ""
                            val applicationId = Logger2.getApplicationId()
                            val clientId =
                                if (applicationId.contains("dialer")) "DIALER_APP_ID_PLACEHOLDER" else "DEFAULT_APP_ID_PLACEHOLDER"
                            // resultCode starts at 1 and stays there on a null bundle or a thrown
                            // call, and only code 0 with message "true" disables the badge, so
                            // failed queries leave the badge enabled.
                            var resultCode = 1
                            try {
                                val bundle = accountDataSource.resolver.call(
                                    AccountDataSource.SAMSUNG_PROVIDER_URI, "isChildAccount", clientId, null
                                )
                                if (bundle != null) {
                                    resultCode = bundle.getInt("result_code", 1)
                                    resultMessage = bundle.getString("result_message", "")
                                } else {
                                    resultCode = 1
                                }
                            } catch (e: Exception) {
                                DebugLog.logException(e, "isChildAccount error ", "AccountDataSource")
                            }
                            Logger2.debug("AccountDataSource", "isChildAccount : $resultCode, $resultMessage")
                            // Child accounts don't get the transcript badge
                            isEnabled = !(resultCode == 0 && resultMessage == "true")
                        } else {
                            isEnabled = true
                        }
                    } else {
                        isEnabled = false
                    }
                } else {
                    isEnabled = false
                }
                DebugLog.logBooleanDebug("needToShowCallTranscriptBadge : ", "BrivaRexModel", isEnabled)
                // When the transcript badge is off, the result falls back to whether the
                // spam-protection badge should show.
                if (!isEnabled) {
                    val showSpamProtectionBadge: Boolean
                    if (CscFeatureUtil.isOpStyleKOR() && Settings.Global.getInt(
                            (settingModel as SettingModelImpl).store.contentResolver,
                            "do_not_show_caller_id_spam_protection_badge", 0
                        ) == 0
                    ) {
                        val config = CscFeatureUtil.getConfigSvcProviderForUnknownNumber()
                        var isPromotionSupported = false
                        DebugLog.logString("isRallaTorPromotionSupported ", config, "BrivaRexModel")
                        // A null or empty config skips parsing and leaves promotion unsupported.
                        if (!(config == null || config.length == 0)) {
                            // Only the first two comma-separated names before any "/" count:
                            // "whitepages,x/y" matches, but "a,b,kt_optional" does not.
                            val configs = config.split("/")[0].split(",").toTypedArray().take(2)
                            if (configs.contains("whitepages") || configs.contains("kt_optional")) {
                                isPromotionSupported = true
                            }
                            DebugLog.logBooleanDebug("isRallaTorPromotionSupported : ", "BrivaRexModel", isPromotionSupported)
                        }
                        // Promotion support alone is not enough; the provider package checked by
                        // isAppEnabled must also be enabled.
                        showSpamProtectionBadge = isPromotionSupported
                                && PackageManagerUtil.isAppEnabled(0, "com.samsung.android.smartcallprovider")
                    } else {
                        showSpamProtectionBadge = false
                    }
                    if (!showSpamProtectionBadge) {
                        showBadge = false
                    }
                }
                // True whenever the transcript badge is enabled, otherwise only when the
                // spam-protection badge is.
                return showBadge
            }
        }
    }
}
