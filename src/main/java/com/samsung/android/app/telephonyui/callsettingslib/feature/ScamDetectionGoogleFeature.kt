/*
 * Decides whether the Google scam-detection entry is supported from a carrier check, the CSC
 * solution value and an AI-version gate for certain locales, and stores badge dismissal as a
 * do-not-show flag.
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
object ScamDetectionGoogleFeature : SupportChecker, BadgeHelper {
    private const val DO_NOT_SHOW_SCAM_DETECTION_GOOGLE = "do_not_show_scam_detection_google_badge"

    private const val NEW_LANGUAGE_EXPANSION_AI_VERSION = 20271

    /**
     * Each tag is matched against the same solution value as google_scam; one match marks the
     * device as a new-language locale.
     */
    private val NEW_LANGUAGE_EXPANSION_LOCALES = setOf("en-GB", "de-DE", "es-MX", "en-AU", "fr-FR")

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_SCAM_DETECTION_GOOGLE)
    }

    override fun isSupported(context: Context): Boolean {
        if (CallSettingsUtils.isEuxCarrierIdBeforeOperatorFixing()) {
            return false
        }
        val solution = CallSettingsUtils.getScamDetectionSupportSolutionInCscFeature()
        if (!FeatureTrace.check("solution.google_scam", solution.contains("google_scam"))) {
            return false
        }
        // Example: a solution holding google_scam and fr-FR gives true here, so the result rests
        // on the AI-version check; with google_scam alone, the first branch passes whatever the AI
        // version.
        val newLanguageLocale = NEW_LANGUAGE_EXPANSION_LOCALES.any { solution.contains(it) }

        // Locales of the expansion set are only allowed from NEW_LANGUAGE_EXPANSION_AI_VERSION on.
        return FeatureTrace.anyOf(
            "languageAllowed",
            "!newLanguageLocale" to { FeatureTrace.check("!newLanguageLocale", !newLanguageLocale) },
            "ai>=$NEW_LANGUAGE_EXPANSION_AI_VERSION" to {
                CallSettingsUtils.isOverAiVersion(NEW_LANGUAGE_EXPANSION_AI_VERSION)
            }
        )
    }

    override fun needToShowBadge(context: Context): Boolean =
        isSupported(context) &&
            true != BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_SCAM_DETECTION_GOOGLE)
}
