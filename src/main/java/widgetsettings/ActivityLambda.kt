@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package widgetsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import app.widget.recent2.RecentCallsCache
import widgetpreview.WidgetPreview

/**
 * Restart block of the settings preview's screen-level composables (the per-row ones are
 * ItemLambda): when the recompose scope is invalidated, Compose calls this to run the same function
 * again. kind picks the function (1 widgetPreview, 2 appTitle); changedFlags are the flags of the
 * first call, marked as forced for the rerun.
 * Kind 0 (the one-argument constructor) is the preview's content lambda that widgetPreview hands to
 * WidgetPreview.render: a column with the app title and the widget's own rows, the ones the recent calls
 * widget itself last loaded (RecentCallsCache.rows); with none loaded yet only the title shows.
 */
class ActivityLambda(
    @JvmField val activity: RecentCallsWidgetSettingsActivity,
    @JvmField val changedFlags: Int,
    @JvmField val kind: Int,
) : Function2<Composer, Int, Unit> {

    constructor(activity: RecentCallsWidgetSettingsActivity) : this(activity, 0, 0)

    override fun invoke(composer: Composer, force: Int) {
        if (kind == 0) {
            if ((force and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            WidgetPreview.column(composer) { c ->
                activity.appTitle(c, 0)
                for (row in RecentCallsCache.rows.toList()) {
                    activity.recentCallItem(row, c, 0)
                }
            }
            return
        }
        val flags = updateChangedFlags(changedFlags or 1)
        when (kind) {
            1 -> activity.widgetPreview(composer, flags)
            2 -> activity.appTitle(composer, flags)
            else -> throw IllegalArgumentException("ActivityLambda: kind $kind is not written")
        }
    }
}
