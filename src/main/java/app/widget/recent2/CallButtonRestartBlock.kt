package app.widget.recent2

import androidx.compose.runtime.Composer

/** Runs showCallButton again for the same call state when its scope is invalidated. */
class CallButtonRestartBlock(
    private val widget: RecentCallsGlanceWidget,
    private val callState: WidgetCallState,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        widget.showCallButton(callState, composer, GlanceCalls.updateChangedFlags(changed or 1))
    }
}
