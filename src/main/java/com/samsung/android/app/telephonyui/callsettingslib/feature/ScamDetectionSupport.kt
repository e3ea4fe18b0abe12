/*
 * Holds the scam-detection checks shared by the parent entry and its sub-menus: isSupported tests
 * the CSC solution value and device conditions, and isSubMenuSupported adds an AI-version gate.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace

@Keep
object ScamDetectionSupport {

    private const val SUB_MENU_AI_VERSION = 20271
    private const val SAMSUNG_SCAM = "samsung_scam"
    /**
     * These values are also written out as the trace labels in isSupported, so renaming one here
     * leaves its label unchanged.
     */
    private const val SAMSUNG_SCAM_KT_OPTIONAL = "samsung_kt_optional"

    internal fun isSubMenuSupported(context: Context): Boolean {
        return isSupported(context) &&
            CallSettingsUtils.isOverAiVersion(SUB_MENU_AI_VERSION)
    }

    internal fun isSupported(context: Context): Boolean {
        // Read once and shared by both solution lambdas.
        val solution = CallSettingsUtils.getScamDetectionSupportSolutionInCscFeature()

        // Either solution tag is accepted; the device checks after it run left to right and stop
        // at the first false.
        return FeatureTrace.anyOf("solution.samsung",
            "samsung_scam" to { FeatureTrace.check(SAMSUNG_SCAM, solution.contains(SAMSUNG_SCAM)) },
            "samsung_kt_optional" to { FeatureTrace.check(SAMSUNG_SCAM_KT_OPTIONAL, solution.contains(SAMSUNG_SCAM_KT_OPTIONAL)) }
        ) &&
            !CallSettingsUtils.isK05DisabledMenuModel() &&
            CallSettingsUtils.isOverSep170() &&
            CallSettingsUtils.isVoiceCapable(context) &&
            CallSettingsUtils.isSupportTextCallInCscFeature() &&
            CallSettingsUtils.isSupportWelnetixClient()
    }
}
