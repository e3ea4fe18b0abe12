/*
 * Decides support and badge visibility for KT scam voice detection. Support needs
 * ScamDetectionSupport to allow the sub-menu, then KtScamDetectionUtils to report both KT scam
 * detection support and isShowWhoWhoScamVoiceMenu.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context

import androidx.annotation.Keep

import com.samsung.android.app.telephonyui.callsettingslib.utils.BadgeUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.KtScamDetectionUtils

import app.feature.BadgeHelper
import app.feature.SupportChecker

@Keep
object KtScamVoiceDetectionFeature : SupportChecker, BadgeHelper {

    private const val DO_NOT_SHOW_KT_SCAM_VOICE_DETECTION = "do_not_show_scam_detection_badge"

    override fun isSupported(context: Context): Boolean {
        // The sub-menu check comes first; if it fails, the KtScamDetectionUtils checks are
        // skipped.
        return ScamDetectionSupport.isSubMenuSupported(context) && KtScamDetectionUtils.run {
            isKtScamDetectionSupported() &&
                    isShowWhoWhoScamVoiceMenu(context)
        }
    }

    override fun needToShowBadge(context: Context): Boolean {
        // The badge appears only when the feature is supported and the flag under
        // DO_NOT_SHOW_KT_SCAM_VOICE_DETECTION is unset. clearBadge sets that flag.
        if (!isSupported(context)) {
            return false
        }
        return BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_KT_SCAM_VOICE_DETECTION).not()
    }

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_KT_SCAM_VOICE_DETECTION)
    }
}
