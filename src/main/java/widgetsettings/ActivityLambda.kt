@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package widgetsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity

/**
 * Restart block of the settings preview's screen-level composables (the per-row ones are
 * ItemLambda): when the recompose scope is invalidated, Compose calls this to run the same function
 * again. kind picks the function (1 widgetPreview, 2 appTitle); changedFlags are the flags of the
 * first call, marked as forced for the rerun.
 */
class ActivityLambda(
    @JvmField val activity: RecentCallsWidgetSettingsActivity,
    @JvmField val changedFlags: Int,
    @JvmField val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, force: Int) {
        val flags = updateChangedFlags(changedFlags or 1)
        when (kind) {
            1 -> activity.widgetPreview(composer, flags)
            2 -> activity.appTitle(composer, flags)
            else -> throw IllegalArgumentException("ActivityLambda: kind $kind is not written")
        }
    }
}
