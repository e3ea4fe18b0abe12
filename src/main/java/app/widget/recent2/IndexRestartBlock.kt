package app.widget.recent2

import androidx.compose.runtime.Composer

/**
 * Runs showCallActionView again for the same index when its scope is invalidated. Kind 0 is the
 * scope ended early (no item at the index), kind 1 the one ended after the action view; both
 * restart the same function.
 */
class IndexRestartBlock(
    private val widget: RecentCallsGlanceWidget,
    private val index: Int,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        widget.showCallActionView(index, composer, GlanceCalls.updateChangedFlags(changed or 1))
    }
}
