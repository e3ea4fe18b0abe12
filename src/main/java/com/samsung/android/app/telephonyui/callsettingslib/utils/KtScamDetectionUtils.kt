/*
 * Decides which scam-related call settings menus to show, from the CSC solution string and a
 * system setting that selects the service provider. Each decision is recorded through FeatureTrace
 * checks.
 */
package com.samsung.android.app.telephonyui.callsettingslib.utils

import android.content.Context
import android.provider.Settings

import androidx.annotation.Keep

@Keep
object KtScamDetectionUtils {

    const val KT_SCAM_DETECTION_SERVICE_PROVIDER_KEY = "kt_scam_detection_service_provider"
    const val KT_SCAM_DETECTION_PROVIDER_WHO_WHO = 0
    const val KT_SCAM_DETECTION_PROVIDER_SAMSUNG = 1

    private const val KT_SCAM_DETECTION_PROVIDER_DEFAULT = KT_SCAM_DETECTION_PROVIDER_SAMSUNG

    /**
     * A missing setting reads as KT_SCAM_DETECTION_PROVIDER_SAMSUNG (1), so only an explicit 0
     * selects the WhoWho provider.
     */
    internal fun getKtScamDetectionServiceProvider(context: Context): Int =
        Settings.System.getInt(
            context.contentResolver,
            KT_SCAM_DETECTION_SERVICE_PROVIDER_KEY,
            KT_SCAM_DETECTION_PROVIDER_DEFAULT,
        )

    internal fun isKtScamDetectionSupported(): Boolean = FeatureTrace.check(
        "solution.samsung_kt_optional",
        CallSettingsUtils.getScamDetectionSupportSolutionInCscFeature().contains(
            "samsung_kt_optional",
            false,
        ),
    )

    /**
     * Short-circuits: the provider setting is read and traced only when the CSC solution contains
     * samsung_kt_optional.
     */
    internal fun isKtWhoWho(context: Context): Boolean =
        isKtScamDetectionSupported() && FeatureTrace.check(
            "ktWhoWho",
            getKtScamDetectionServiceProvider(context) == KT_SCAM_DETECTION_PROVIDER_WHO_WHO,
        )

    /**
     * True whenever isKtWhoWho is false, including when the solution is unsupported; it is traced
     * as a !ktWhoWho group.
     */
    internal fun isShowSamsungSuspiciousVoiceMenu(context: Context): Boolean =
        FeatureTrace.not("ktWhoWho") { isKtWhoWho(context) }

    internal fun isShowWhoWhoScamVoiceMenu(context: Context): Boolean {
        // All three WhoWho checks must pass. They are evaluated in order, stop at the first false,
        // and run only when isKtWhoWho holds.
        return if (isKtWhoWho(context)) {
            WhoWhoUtils.isWhoWhoInstalledForScam(context) &&
                WhoWhoUtils.isWhoWhoRecorderInstalled(context) &&
                WhoWhoUtils.isSupportWhoWhoRecorderSoundAi(context)
        } else {
            false
        }
    }
}
