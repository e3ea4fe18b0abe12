package app.widget.recent2

import androidx.compose.runtime.Composer

/**
 * Runs one of the widget's per-item composables again for the same item when its scope is
 * invalidated: kind 0 showCallLogItem, 1 showCallTypeLabel, 2 showCallerName, 3 showAvatar.
 */
class ItemRestartBlock(
    private val widget: RecentCallsGlanceWidget,
    private val item: RecentCallItemData,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        val flags = GlanceCalls.updateChangedFlags(changed or 1)
        when (kind) {
            0 -> widget.showCallLogItem(item, composer, flags)
            1 -> widget.showCallTypeLabel(item, composer, flags)
            2 -> widget.showCallerName(item, composer, flags)
            else -> widget.showAvatar(item, composer, flags)
        }
    }
}
