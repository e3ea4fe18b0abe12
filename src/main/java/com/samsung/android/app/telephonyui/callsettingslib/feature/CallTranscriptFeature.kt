/*
 * Reports call transcript support when either of two engines qualifies and the call-transcript
 * Knox restriction allows it. The "ai" path needs voice capability, intelligence menus and
 * isOverAiVersion with CALL_TRANSCRIPT_AI_VERSION. The "awesomeAi" path needs only the
 * awesome-intelligence version check.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context

import androidx.annotation.Keep

import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace

import app.feature.SupportChecker

@Keep
object CallTranscriptFeature : SupportChecker {

    /**
     * The two constants are passed to different version checks, so they are not interchangeable.
     */
    private const val CALL_TRANSCRIPT_AI_VERSION = 20251
    private const val AWESOME_INTELLIGENCE_VERSION = 202601

    override fun isSupported(context: Context): Boolean {
        // The Knox check runs only if anyOf returns true, so it is never queried when neither
        // engine qualifies.
        return FeatureTrace.anyOf(
            "transcriptEngine",
            "ai" to {
                CallSettingsUtils.run {
                    isVoiceCapable(context)
                            && isSupportIntelligenceMenus()
                            && isOverAiVersion(CALL_TRANSCRIPT_AI_VERSION)
                }
            },
            "awesomeAi" to {
                CallSettingsUtils.isOverAwesomeIntelligenceVersion(AWESOME_INTELLIGENCE_VERSION)
            }
        ) && CallSettingsUtils.isAvailableRestrictionKnox(
            context, "settings_call_transcript_for_knox"
        )
    }
}
