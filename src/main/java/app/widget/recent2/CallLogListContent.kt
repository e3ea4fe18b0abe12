package app.widget.recent2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.glance.GlanceModifier
import androidx.glance.layout.fillMaxSize

/**
 * The recent calls list inside the widget container: a column filling the widget whose content,
 * the expand header and the rows spaced by spacing, is WidgetExpandContent. It skips only when
 * the low two bits of changed equal 2 and the composer allows skipping, like the other content
 * lambdas.
 */
class CallLogListContent(
    private val state: RecentCallsGlanceWidget,
    private val spacing: Float,
    private val entries: List<*>
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val content = composableLambda(composer, -1204713512, true, WidgetExpandContent(state, spacing, entries))
            GlanceCalls.column(GlanceModifier.fillMaxSize(), 0, 0, content, composer, 3072, 6)
        }
        return Unit
    }
}
