/*
 * Tracks the badge of the record-calls-in-other-apps sub-menu as a stored do-not-show flag, which
 * clearBadge sets and needToShowBadge reads, and gates it on
 * RecordCallsSupport.isSubMenuSupported.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.telephonyui.callsettingslib.utils.BadgeUtils
import app.feature.BadgeHelper
import app.feature.SupportChecker

@Keep
object RecordCallsInOtherAppsFeature : SupportChecker, BadgeHelper {

    private const val DO_NOT_SHOW_RECORD_CALLS_IN_OTHER_APPS = "do_not_show_record_calls_in_other_apps_badge"

    override fun clearBadge(context: Context) {
        BadgeUtils.setDoNotShowBadge(context, DO_NOT_SHOW_RECORD_CALLS_IN_OTHER_APPS)
    }

    override fun isSupported(context: Context): Boolean = RecordCallsSupport.isSubMenuSupported(context)

    /**
     * Only a flag reading of exactly true hides the badge, and the flag is not read at all when
     * the sub-menu is unsupported.
     */
    override fun needToShowBadge(context: Context): Boolean =
        isSupported(context) &&
            true != BadgeUtils.doNotShowBadge(context, DO_NOT_SHOW_RECORD_CALLS_IN_OTHER_APPS)
}
