/*
 * Gates live suggestion and its badge. Support requires passing isOverAiVersion(20263), not being
 * a K05 disabled-menu model, voice capability, and not being in Knox DO mode. The badge follows
 * the usual pattern: it shows when supported and when the DO_NOT_SHOW_LIVE_SUGGESTION flag is
 * unset.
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
object LiveSuggestionFeature : SupportChecker, BadgeHelper {

    private const val DO_NOT_SHOW_LIVE_SUGGESTION = "do_not_show_live_suggestion_badge"

    override fun isSupported(context: Context): Boolean {
        return CallSettingsUtils.run {
            isOverAiVersion(20263) &&
            !isK05DisabledMenuModel() &&
                    isVoiceCapable(context) &&
                    FeatureTrace.check("!knoxDo", !isKnoxDoModeImpl(context))
        }
    }

    override fun needToShowBadge(context: Context): Boolean {
        // An unsupported device hides the badge without reading the flag.
        if (!isSupported(context)) {
            return false
        }
        return BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_LIVE_SUGGESTION).not()
    }

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_LIVE_SUGGESTION)
    }
}
