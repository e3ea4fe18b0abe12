/*
 * Gates the China scam-detection entry on three checks and stores its badge dismissal as a
 * do-not-show flag that clearBadge sets and needToShowBadge reads.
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
object ScamDetectionChinaFeature : SupportChecker, BadgeHelper {

    private const val DO_NOT_SHOW_SCAM_DETECTION_CHINA = "do_not_show_scam_detection_china_badge"

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_SCAM_DETECTION_CHINA)
    }

    /**
     * Checks run in order and stop at the first false: a China Knox DO mode device never reaches
     * the solution lookup, and the feature-enabled call runs only when the solution contains
     * cmcc_scam.
     */
    override fun isSupported(context: Context): Boolean =
        !CallSettingsUtils.isChinaKnoxDoMode(context) &&
            FeatureTrace.check("solution.cmcc_scam", CallSettingsUtils.getScamDetectionSupportSolutionInCscFeature().contains("cmcc_scam")) &&
            CallSettingsUtils.isChinaScamDetectionFeatureEnabled(context)

    override fun needToShowBadge(context: Context): Boolean =
        isSupported(context) &&
            true != BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_SCAM_DETECTION_CHINA)
}
