/*
 * Gates the scam-detection-in-other-apps sub-menu and stores its badge dismissal as a do-not-show
 * flag; its badge is one of those ScamDetectionFeature combines.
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
object ScamDetectionInOtherAppsFeature : SupportChecker, BadgeHelper {

    private const val DO_NOT_SHOW_SCAM_DETECTION_IN_OTHER_APPS = "do_not_show_scam_detection_in_other_apps_badge"

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_SCAM_DETECTION_IN_OTHER_APPS)
    }

    /**
     * Stricter than ScamDetectionSupport: a solution with only samsung_kt_optional passes the
     * shared sub-menu check but fails here, since samsung_scam itself is required.
     */
    override fun isSupported(context: Context): Boolean =
        ScamDetectionSupport.isSubMenuSupported(context) &&
            FeatureTrace.check("solution.samsung_scam", CallSettingsUtils.getScamDetectionSupportSolutionInCscFeature().contains("samsung_scam"))

    /**
     * Only a flag reading of exactly true hides the badge.
     */
    override fun needToShowBadge(context: Context): Boolean =
        isSupported(context) &&
            true != BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_SCAM_DETECTION_IN_OTHER_APPS)
}
