/*
 * Gates the Samsung suspicious-voice sub-menu of scam detection and stores its badge dismissal
 * under its own do-not-show flag.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.telephonyui.callsettingslib.utils.BadgeUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.KtScamDetectionUtils
import app.feature.BadgeHelper
import app.feature.SupportChecker

@Keep
object ScamVoiceDetectionFeature : SupportChecker, BadgeHelper {

    /**
     * Its value differs from the object's name; changing it means flags already stored under it
     * are no longer read.
     */
    private const val DO_NOT_SHOW_SCAM_VOICE_DETECTION = "do_not_show_scam_detection_badge"

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_SCAM_VOICE_DETECTION)
    }

    /**
     * The shared sub-menu gate and KtScamDetectionUtils must both pass.
     */
    override fun isSupported(context: Context): Boolean = ScamDetectionSupport.isSubMenuSupported(context) &&
        KtScamDetectionUtils.isShowSamsungSuspiciousVoiceMenu(context)

    override fun needToShowBadge(context: Context): Boolean =
        isSupported(context) &&
            true != BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_SCAM_VOICE_DETECTION)
}
