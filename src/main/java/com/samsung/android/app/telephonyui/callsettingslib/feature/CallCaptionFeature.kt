/*
 * Reports call captions as supported only when voice capability, isOverSep170, text call support
 * in both CSC and the model, and screen-call availability all hold.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context

import androidx.annotation.Keep

import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils

import app.feature.SupportChecker

@Keep
object CallCaptionFeature : SupportChecker {
    override fun isSupported(context: Context): Boolean {
        return CallSettingsUtils.run {
            // The && chain stops at the first false check, so the later checks are not called.
            isVoiceCapable(context) &&
                    isOverSep170() &&
                    isSupportTextCallInCscFeature() &&
                    isScreenCallAvailable(context) &&
                    isSupportTextCallModel()
        }
    }
}
