/*
 * Gates on-device voicemail and its badge. Support needs voice capability, isOverSep170,
 * screen-call availability, the on-device-voicemail Knox restriction, and no automatic answering
 * support. The badge shows when the feature is supported and the DO_NOT_SHOW_ON_DEVICE_VOICEMAIL
 * flag is unset, and clearBadge sets that flag.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context

import androidx.annotation.Keep

import com.samsung.android.app.telephonyui.callsettingslib.utils.BadgeUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils

import app.feature.BadgeHelper
import app.feature.SupportChecker

@Keep
object OnDeviceVoiceMailFeature : SupportChecker, BadgeHelper {

    private const val DO_NOT_SHOW_ON_DEVICE_VOICEMAIL = "do_not_show_on_device_voicemail_badge"

    override fun isSupported(context: Context): Boolean {
        return CallSettingsUtils.run {
            // The last check is negated, so a device that supports automatic answering never
            // supports this feature.
            isVoiceCapable(context) &&
                    isOverSep170() &&
                    isScreenCallAvailable(context) &&
                    isAvailableRestrictionKnox(context, "settings_on_device_voicemail_for_knox") &&
                    isAutomaticAnsweringSupported().not()
        }
    }

    override fun needToShowBadge(context: Context): Boolean {
        // Support is checked before the flag, so the badge stays hidden on unsupported devices.
        if (!isSupported(context)) {
            return false
        }
        return BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_ON_DEVICE_VOICEMAIL).not()
    }

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_ON_DEVICE_VOICEMAIL)
    }
}
