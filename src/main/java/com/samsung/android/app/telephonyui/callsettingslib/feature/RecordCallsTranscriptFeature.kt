/*
 * Offers call transcripts under record calls only when voice call recording is supported and
 * CallTranscriptFeature.isSupported agrees, traced as a child; RecordCallsSupport's other checks
 * are not applied here.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace
import app.feature.SupportChecker

@Keep
object RecordCallsTranscriptFeature : SupportChecker {

    override fun isSupported(context: Context): Boolean = CallSettingsUtils.isVoiceCallRecordingSupported(context)
        && FeatureTrace.child(FeatureTrace.nameOf(CallTranscriptFeature)) {
        CallTranscriptFeature.isSupported(context)
    }
}
