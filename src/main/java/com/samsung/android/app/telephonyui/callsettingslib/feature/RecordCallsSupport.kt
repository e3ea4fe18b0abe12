/*
 * Holds the device checks shared by the record-calls entry and its sub-menu; isSubMenuSupported
 * adds an AI-version gate on top of isSupported.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils

@Keep
object RecordCallsSupport {

    /**
     * Independent of the equal-valued constants in ScamDetectionSupport and
     * ScamDetectionGoogleFeature; changing it moves only this gate.
     */
    private const val SUB_MENU_AI_VERSION = 20271

    internal fun isSupported(context: Context): Boolean =
        CallSettingsUtils.isConfigVoiceCapable(context) &&
            CallSettingsUtils.isVoiceCallRecordingSupported(context) &&
            CallSettingsUtils.isAvailableRestrictionKnox(context, "settings_record_calls_for_knox") &&
            !CallSettingsUtils.isMenuDisabledForK05(context)

    internal fun isSubMenuSupported(context: Context): Boolean = isSupported(context) &&
        CallSettingsUtils.isOverAiVersion(SUB_MENU_AI_VERSION)
}
