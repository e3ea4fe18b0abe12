/*
 * Reports support for the record-calls entry through RecordCallsSupport and keeps no badge state
 * of its own: its badge is derived from the badges of its sub-menu entries.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace
import app.feature.BadgeHelper
import app.feature.SupportChecker

@Keep
object RecordCallsFeature : SupportChecker, BadgeHelper {

    private fun subMenuBadges(): List<BadgeHelper> = listOf(RecordCallsInOtherAppsFeature)

    /**
     * Only traces a fact; the badge changes only when the sub-menu features clear their own.
     */
    override fun clearBadge(context: Context) {
        FeatureTrace.fact("clear", "ignored(clear sub menus)")
    }

    override fun isSupported(context: Context): Boolean = RecordCallsSupport.isSupported(context)

    override fun needToShowBadge(context: Context): Boolean =
        isSupported(context) &&
            FeatureTrace.anyOf(
                "subMenuBadge",
                subMenuBadges().map { badge -> FeatureTrace.nameOf(badge) to { badge.needToShowBadge(context) } }
            )
}
