/*
 * Reports support for the scam-detection entry through ScamDetectionSupport and derives its badge
 * from three sub-menu features, each of which stores its own dismissal flag.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace
import app.feature.BadgeHelper
import app.feature.SupportChecker

@Keep
object ScamDetectionFeature : SupportChecker, BadgeHelper {

    /**
     * A new list is built on each call; adding a sub-menu here is enough for its badge to count
     * toward the parent's.
     */
    private fun subMenuBadges(): List<BadgeHelper> = listOf(
        ScamVoiceDetectionFeature,
        KtScamVoiceDetectionFeature,
        ScamDetectionInOtherAppsFeature
    )

    override fun clearBadge(context: Context) {
        FeatureTrace.fact("clear", "ignored(clear sub menus)")
    }

    override fun isSupported(context: Context): Boolean = ScamDetectionSupport.isSupported(context)

    override fun needToShowBadge(context: Context): Boolean =
        isSupported(context) &&
            FeatureTrace.anyOf(
                "subMenuBadge",
                subMenuBadges().map { badge -> FeatureTrace.nameOf(badge) to { badge.needToShowBadge(context) } }
            )
}
