package app.widget.recent2

import androidx.compose.runtime.Composer

/**
 * Runs one of the widget's composables again when its scope is invalidated. The kind is the
 * function: 0 loadWidgetInfo, 1 showToSetDefaultDialer, 2 showCallLogs, 3 showSetDefaultButton,
 * 4 showBackButton, 5 showAppName, 6 showTitleBar, 7 showPermissionView, 8 showNoItemsLayout.
 */
class RestartBlock(
    private val widget: RecentCallsGlanceWidget,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        val flags = GlanceCalls.updateChangedFlags(changed or 1)
        when (kind) {
            0 -> widget.loadWidgetInfo(composer, flags)
            1 -> widget.showToSetDefaultDialer(composer, flags)
            2 -> widget.showCallLogs(composer, flags)
            3 -> widget.showSetDefaultButton(composer, flags)
            4 -> widget.showBackButton(composer, flags)
            5 -> widget.showAppName(composer, flags)
            6 -> widget.showTitleBar(composer, flags)
            7 -> widget.showPermissionView(composer, flags)
            else -> widget.showNoItemsLayout(composer, flags)
        }
    }
}
