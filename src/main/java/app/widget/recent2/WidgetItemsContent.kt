package app.widget.recent2

import androidx.glance.appwidget.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class WidgetItemsContent(
    private val items: List<*>,
    private val state: RecentCallsGlanceWidget
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Draws entry p2. items must hold RecentCallItemData (the widget's cached rows) and p2 must be
     * in range, or get or the cast throws.
     */
    override fun invoke(lazyItemScope: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        // Skip when neither the item scope nor the index changed
        var i = p4
        if ((p4 and 14) == 0) {
            i = (if (p3.changed(lazyItemScope)) 4 else 2) or p4
        }
        if ((112 and p4) == 0) {
            if (p3.changed(p2)) {
                i = i or 32
            } else {
                i = i or 16
            }
        }
        // For example, p4 = 128 with nothing changed gives 128 or 2 or 16 = 146, so it skips. p4 =
        // 0 gives 18 and never skips.
        if ((i and 731) == 146 && p3.skipping) {
            p3.skipToGroupEnd()
        } else {
            val entry = items.get(p2) as RecentCallItemData
            p3.startReplaceGroup(-284319369)
            state.showCallLogItem(entry, p3, 0)
            p3.endReplaceGroup()
        }
    }
}
