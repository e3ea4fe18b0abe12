@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package widgetsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.widget.recent2.RecentCallItemData
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity

/**
 * Restart block of the settings preview's per-row composables: when a row's recompose scope is
 * invalidated, Compose calls this to run the same function again for the same item. kind picks
 * the function (0 recentCallItem, 1 callerName, 2 callTypeIcon, 3 callTime); changedFlags are the
 * flags of the first call, marked as forced for the rerun.
 */
class ItemLambda(
    @JvmField val activity: RecentCallsWidgetSettingsActivity,
    @JvmField val item: RecentCallItemData,
    @JvmField val changedFlags: Int,
    @JvmField val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, force: Int) {
        val flags = updateChangedFlags(changedFlags or 1)
        when (kind) {
            0 -> activity.recentCallItem(item, composer, flags)
            1 -> activity.callerName(item, composer, flags)
            2 -> activity.callTypeIcon(item, composer, flags)
            else -> activity.callTime(item, composer, flags)
        }
    }
}
