/*
 * Holds a fixed map from CallSettingsFeatureKey to FeatureDefinition and answers lookups either by
 * key or by CallSettingsFeature. A CallSettingsFeature is first translated to the key of the same
 * name. Every lookup ends in the key overload, which runs a synchronized rate limiter that logs
 * the calling package name. Both entry points therefore share one logging window. The only mutable
 * state is lastLogTime, which findDefinition reads and writes under the object's lock.
 */
package app.feature

import android.content.Context
import android.util.Log
import app.callsettings.CallSettingsFeature
import app.callsettings.CallSettingsFeatureKey
import com.samsung.android.app.telephonyui.callsettingslib.feature.CallCaptionFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.CallScreeningFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.CallTranscriptFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.FakeCallDetectionFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.KtScamVoiceDetectionFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.LiveSuggestionFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.OnDeviceVoiceMailFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.OnDeviceVoiceMailTranscriptFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.RecordCallsFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.RecordCallsInOtherAppsFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.RecordCallsTranscriptFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionChinaFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionGoogleFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionInOtherAppsFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamVoiceDetectionFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.TextCallFeature
import contacts.match.DefaultsProvider

object FeatureRegistry {
    /**
     * Supplies the time that is compared with lastLogTime. The result of invoke is read as a
     * Number.
     */
    val clock = DefaultsProvider(18)

    /**
     * The map has 17 entries. Five of them have no badge: CALL_CAPTION, CALL_TRANSCRIPT,
     * RECORD_CALLS_TRANSCRIPT, ON_DEVICE_VOICE_MAIL_TRANSCRIPT and TEXT_CALL. The others pass one
     * object as both support and badge, so each of those objects is both a SupportChecker and a
     * BadgeHelper.
     */
    val featureMap =
        mapOf(
            CallSettingsFeatureKey.CALL_CAPTION to
                FeatureDefinition(support = CallCaptionFeature, badge = null),
            CallSettingsFeatureKey.SCAM_DETECTION to
                FeatureDefinition(support = ScamDetectionFeature, badge = ScamDetectionFeature),
            CallSettingsFeatureKey.SCAM_DETECTION_GOOGLE to
                FeatureDefinition(support = ScamDetectionGoogleFeature, badge = ScamDetectionGoogleFeature),
            CallSettingsFeatureKey.SCAM_DETECTION_CHINA to
                FeatureDefinition(support = ScamDetectionChinaFeature, badge = ScamDetectionChinaFeature),
            CallSettingsFeatureKey.ON_DEVICE_VOICE_MAIL to
                FeatureDefinition(support = OnDeviceVoiceMailFeature, badge = OnDeviceVoiceMailFeature),
            CallSettingsFeatureKey.CALL_SCREENING to
                FeatureDefinition(support = CallScreeningFeature, badge = CallScreeningFeature),
            CallSettingsFeatureKey.LIVE_SUGGESTION to
                FeatureDefinition(support = LiveSuggestionFeature, badge = LiveSuggestionFeature),
            CallSettingsFeatureKey.CALL_TRANSCRIPT to
                FeatureDefinition(support = CallTranscriptFeature, badge = null),
            CallSettingsFeatureKey.RECORD_CALLS_TRANSCRIPT to
                FeatureDefinition(support = RecordCallsTranscriptFeature, badge = null),
            CallSettingsFeatureKey.ON_DEVICE_VOICE_MAIL_TRANSCRIPT to
                FeatureDefinition(support = OnDeviceVoiceMailTranscriptFeature, badge = null),
            CallSettingsFeatureKey.RECORD_CALLS to
                FeatureDefinition(support = RecordCallsFeature, badge = RecordCallsFeature),
            CallSettingsFeatureKey.SCAM_VOICE_DETECTION to
                FeatureDefinition(support = ScamVoiceDetectionFeature, badge = ScamVoiceDetectionFeature),
            CallSettingsFeatureKey.SCAM_DETECTION_IN_OTHER_APPS to
                FeatureDefinition(support = ScamDetectionInOtherAppsFeature, badge = ScamDetectionInOtherAppsFeature),
            CallSettingsFeatureKey.KT_SCAM_VOICE_DETECTION to
                FeatureDefinition(support = KtScamVoiceDetectionFeature, badge = KtScamVoiceDetectionFeature),
            CallSettingsFeatureKey.FAKE_CALL_DETECTION to
                FeatureDefinition(support = FakeCallDetectionFeature, badge = FakeCallDetectionFeature),
            CallSettingsFeatureKey.TEXT_CALL to
                FeatureDefinition(support = TextCallFeature, badge = null),
            CallSettingsFeatureKey.RECORD_CALLS_IN_OTHER_APPS to
                FeatureDefinition(support = RecordCallsInOtherAppsFeature, badge = RecordCallsInOtherAppsFeature),
        )

    /**
     * Translates the feature to its key and delegates, so this path gets the same logging and map
     * lookup as the key overload.
     */
    fun findDefinition(
        context: Context,
        feature: CallSettingsFeature,
    ): FeatureDefinition? {
        // This when is an expression with no else, so it must cover every CallSettingsFeature
        // value, and adding a value will not compile until it is mapped here. Four map keys can
        // only be reached through the key overload: CALL_TRANSCRIPT, RECORD_CALLS_TRANSCRIPT,
        // ON_DEVICE_VOICE_MAIL_TRANSCRIPT and TEXT_CALL.
        val key = when (feature) {
            CallSettingsFeature.CALL_CAPTION -> CallSettingsFeatureKey.CALL_CAPTION
            CallSettingsFeature.SCAM_DETECTION -> CallSettingsFeatureKey.SCAM_DETECTION
            CallSettingsFeature.SCAM_DETECTION_GOOGLE -> CallSettingsFeatureKey.SCAM_DETECTION_GOOGLE
            CallSettingsFeature.SCAM_DETECTION_CHINA -> CallSettingsFeatureKey.SCAM_DETECTION_CHINA
            CallSettingsFeature.SCAM_VOICE_DETECTION -> CallSettingsFeatureKey.SCAM_VOICE_DETECTION
            CallSettingsFeature.SCAM_DETECTION_IN_OTHER_APPS -> CallSettingsFeatureKey.SCAM_DETECTION_IN_OTHER_APPS
            CallSettingsFeature.KT_SCAM_VOICE_DETECTION -> CallSettingsFeatureKey.KT_SCAM_VOICE_DETECTION
            CallSettingsFeature.FAKE_CALL_DETECTION -> CallSettingsFeatureKey.FAKE_CALL_DETECTION
            CallSettingsFeature.ON_DEVICE_VOICE_MAIL -> CallSettingsFeatureKey.ON_DEVICE_VOICE_MAIL
            CallSettingsFeature.CALL_SCREENING -> CallSettingsFeatureKey.CALL_SCREENING
            CallSettingsFeature.LIVE_SUGGESTION -> CallSettingsFeatureKey.LIVE_SUGGESTION
            CallSettingsFeature.RECORD_CALLS -> CallSettingsFeatureKey.RECORD_CALLS
            CallSettingsFeature.RECORD_CALLS_IN_OTHER_APPS -> CallSettingsFeatureKey.RECORD_CALLS_IN_OTHER_APPS
        }
        return findDefinition(context, key)
    }

    /**
     * Returns null when the key has no entry in featureMap.
     */
    fun findDefinition(
        context: Context,
        feature: CallSettingsFeatureKey,
    ): FeatureDefinition? {
        // Log the library version at most once every 10 seconds
        synchronized(this) {
            // For example, the first call finds lastLogTime null, logs and stores t. A call at
            // t+9999 skips the log, and a call at t+10000 logs and moves lastLogTime to t+10000.
            val currentTime = (clock.invoke() as Number).toLong()
            // The check and the update happen in one synchronized block, so two concurrent callers
            // cannot both log in the same window.
            if (lastLogTime == null || currentTime - lastLogTime!! >= 10000) {
                lastLogTime = currentTime
                Log.i("CSL.FeatureRegistry", "${context.packageName} : CallSettingsLib 1.0.14")
            }
        }
        // The map lookup runs outside the lock. featureMap is a read-only map built once.
        return featureMap[feature]
    }

    /**
     * Stays null until the first lookup, so that first call always logs.
     */
    var lastLogTime: Long? = null
}
