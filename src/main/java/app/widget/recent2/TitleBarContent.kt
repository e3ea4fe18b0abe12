@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.widget.recent2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceModifier
import androidx.glance.LocalState
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxWidth

/**
 * The widget's title bar, the content of the column showTitleBar draws: one row with the back
 * button while a call's action view is open (a selected index of 0 or more in the widget state),
 * then the app name. Kind 0 is the column content and kind 1 the row inside it; the widget builds
 * no other kind.
 */
class TitleBarContent(private val widget: RecentCallsGlanceWidget, private val kind: Int) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        when (kind) {
            0 -> {
                p1 as ColumnScope
                // Skipped like the other content lambdas when nothing it reads has changed.
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val row = composableLambda(composer, -1881885645, true, TitleBarContent(widget, 1))
                // Start aligned, centred vertically.
                GlanceCalls.row(GlanceModifier.fillMaxWidth(), 0, 1, row, composer, 3072, 0)
            }

            1 -> {
                p1 as RowScope
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val state = composer.consume(LocalState) as Preferences
                val selectedIndex = state[RecentCallsGlanceWidget.CLICK_INDEX_KEY] as Int?
                composer.startReplaceGroup(-1881885644)
                if (selectedIndex != null && selectedIndex > -1) {
                    widget.showBackButton(composer, 0)
                }
                composer.endReplaceGroup()
                widget.showAppName(composer, 0)
            }

            else -> throw AssertionError(kind)
        }
    }
}
