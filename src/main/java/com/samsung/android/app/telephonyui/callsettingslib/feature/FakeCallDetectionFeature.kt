/*
 * Gates fake call detection and its badge. Support needs three things in order: the AI version
 * check against FAKE_CALL_DETECTION_AI_VERSION, then ScamDetectionGoogleFeature's own support, and
 * finally the package named by CALL_CORE_PACKAGE_NAME being installed.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context

import androidx.annotation.Keep

import com.samsung.android.app.telephonyui.callsettingslib.utils.BadgeUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace

import app.feature.BadgeHelper
import app.feature.SupportChecker

@Keep
object FakeCallDetectionFeature : SupportChecker, BadgeHelper {

    private const val FAKE_CALL_DETECTION_AI_VERSION = 20271
    private const val DO_NOT_SHOW_FAKE_CALL_DETECTION = "do_not_show_fake_call_detection_badge"
    /**
     * The installed-package check runs last, and only after both earlier conditions pass.
     */
    private const val CALL_CORE_PACKAGE_NAME = "com.google.android.callcore"

    override fun isSupported(context: Context): Boolean {
        return CallSettingsUtils.run {
            isOverAiVersion(FAKE_CALL_DETECTION_AI_VERSION) &&
            FeatureTrace.child(
                FeatureTrace.nameOf(ScamDetectionGoogleFeature)
            ) {
                // Running the nested check inside FeatureTrace.child records it under
                // ScamDetectionGoogleFeature's name rather than this feature's.
                ScamDetectionGoogleFeature.isSupported(context)
            } &&
                    isPackageInstalled(context, CALL_CORE_PACKAGE_NAME)
        }
    }

    override fun needToShowBadge(context: Context): Boolean {
        // Like the other badge features, the badge requires support first and then an unset
        // do-not-show flag. clearBadge sets that flag.
        if (!isSupported(context)) {
            return false
        }
        return BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_FAKE_CALL_DETECTION).not()
    }

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_FAKE_CALL_DETECTION)
    }
}
