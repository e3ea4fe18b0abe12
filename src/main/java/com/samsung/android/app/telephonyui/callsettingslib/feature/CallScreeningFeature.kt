/*
 * Decides whether call screening is supported and whether its badge should appear. Support
 * requires every check in the chain: not being in China Knox DO mode, passing
 * isOverAiVersion(20261), voice capability, isOverSep175, the Knox restriction key, screen-call
 * availability and intelligence menus. The badge shows only when the feature is supported and the
 * flag under DO_NOT_SHOW_CALL_SCREENING is not set.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context

import androidx.annotation.Keep

import com.samsung.android.app.telephonyui.callsettingslib.utils.BadgeUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils

import app.feature.BadgeHelper
import app.feature.SupportChecker

@Keep
object CallScreeningFeature : SupportChecker, BadgeHelper {
    /**
     * clearBadge sets the flag under this key and needToShowBadge reads it, so both methods must
     * keep using the same key.
     */
    private const val DO_NOT_SHOW_CALL_SCREENING = "do_not_show_call_screening_badge"

    override fun isSupported(context: Context): Boolean {
        return CallSettingsUtils.run {
            isChinaKnoxDoMode(context).not() &&
                    isOverAiVersion(20261) &&
                    isVoiceCapable(context) &&
                    isOverSep175() &&
                    isAvailableRestrictionKnox(context, "settings_call_screening_for_knox") &&
                    isScreenCallAvailable(context) &&
                    isSupportIntelligenceMenus()
        }
    }

    override fun needToShowBadge(context: Context): Boolean {
        // An unsupported device never shows the badge, whatever the flag holds.
        if (!isSupported(context)) {
            return false
        }
        return BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_CALL_SCREENING).not()
    }

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_CALL_SCREENING)
    }
}
