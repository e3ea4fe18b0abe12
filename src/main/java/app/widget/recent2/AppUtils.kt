package app.widget.recent2

import androidx.glance.GlanceModifier

/**
 * Small helpers the recents Glance widget shares (RecentCallsGlanceWidget, RecentCallsItemContent,
 * WidgetExpandContent).
 */
object AppUtils {
    /**
     * Wraps a clickable widget modifier before it is handed to a box or row. Nothing in the tree
     * shows what the wrapping adds, so the modifier is returned unchanged.
     */
    @JvmStatic
    fun styled(modifier: GlanceModifier): GlanceModifier = modifier
}
