/*
 * Draws the expanded recent-calls view: a clickable header row followed by a lazy column of
 * entries. The header matches RecentCallsItemContent case 6, with its title from that class's case
 * 3 and a WidgetExpandClickAction that carries the widget size. The lazy column's content is a
 * ContactShortcutTask built from entries and the widget, and it is kept in the composer's
 * remembered slot across recompositions.
 */
package app.widget.recent2

import androidx.glance.action.clickable
import androidx.glance.layout.padding
import androidx.glance.layout.fillMaxWidth
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.fillMaxSize
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.glance.actions.WidgetExpandClickAction
import androidx.compose.runtime.internal.composableLambda
import androidx.glance.GlanceModifier
import app.args.ArgKeys
import androidx.glance.layout.ColumnScope
import androidx.compose.runtime.Composer
import glance.sizing.SizeType
import contactdetail2.ContactShortcutTask
import androidx.compose.ui.unit.Dp

class WidgetExpandContent(
    private val state: RecentCallsGlanceWidget,
    private val spacing: Float,
    private val entries: List<*>
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val column = p1 as ColumnScope
        val key = p2 as Composer
        val widget = state
        val other: Triple<Dp, Dp, Dp>
        // Large widgets get 16 dp start and 14 dp top padding, others 15 and 10, the same values
        // as RecentCallsItemContent case 6.
        if (widget.isLargeWidget()) {
            other = Triple(Dp(16f), Dp(14f), Dp(5f))
        } else {
            other = Triple(Dp(15f), Dp(10f), Dp(5f))
        }
        val base = GlanceModifier
        val m = base.fillMaxWidth().then(
            androidx.glance.GlanceModifier.padding(start = androidx.compose.ui.unit.Dp(other.first.value), top = androidx.compose.ui.unit.Dp(other.second.value), end = androidx.compose.ui.unit.Dp(0.0f), bottom = androidx.compose.ui.unit.Dp(0.0f))
        )
        val text = SizeType.asString(widget.widgetSize)
        val params = arrayOf(ArgKeys.widgetSizeKey to text)
        val h = (m).clickable(actionRunCallback(WidgetExpandClickAction::class.java, actionParametersOf(*params)), R.drawable.recents_widget_remove_ripple)
        GlanceCalls.row(
            AppUtils.styled(h),
            0,
            0,
            composableLambda(key, -905329436, true, RecentCallsItemContent(widget, 3)),
            key,
            3072,
            6
        )
        // spacing becomes the list's bottom padding in dp; 0 leaves none.
        val modifier = base.fillMaxSize().padding(bottom = Dp(spacing))
        key.startReplaceGroup(-1633490746)
        val k = entries
        // The list content is rebuilt only when the entries or the widget change
        val invalid = key.changedInstance(k) or key.changedInstance(widget)
        var remembered = key.rememberedValue()
        // Composer.Empty marks the first composition, when nothing has been remembered yet.
        if (invalid || remembered === Composer.Empty) {
            remembered = ContactShortcutTask(2, k, widget)
            key.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val content = remembered as Function1<Any?, Unit>
        key.endReplaceGroup()
        GlanceCalls.lazyColumn(modifier, 0, content, key, 0, 0)
    }
}
