/*
 * Supported only when OnDeviceVoiceMailFeature and CallTranscriptFeature both report support, each
 * traced as a named child. The transcript check runs only after the voicemail check succeeds.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context

import androidx.annotation.Keep

import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace

import app.feature.SupportChecker

@Keep
object OnDeviceVoiceMailTranscriptFeature : SupportChecker {

    override fun isSupported(context: Context): Boolean {
        return FeatureTrace.child(
            FeatureTrace.nameOf(OnDeviceVoiceMailFeature)
        ) {
            OnDeviceVoiceMailFeature.isSupported(context)
        } && FeatureTrace.child(FeatureTrace.nameOf(CallTranscriptFeature)) {
            CallTranscriptFeature.isSupported(context)
        }
    }
}
