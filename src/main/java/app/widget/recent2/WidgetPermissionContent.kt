/*
 * Supplies two composable bodies that take a Composer and a changed mask and return Unit. first
 * and second are untyped and are cast to the widget state and the call state. Case 1 picks a
 * layout by state.widgetSize, and for 16 it nests case 0 of this class inside a box. Case 0 draws
 * the app-name row from RecentCallsItemContent case 2 and then a full-size row from
 * WidgetHeaderContent case 3. Any other caseIndex throws AssertionError when invoked, not when
 * constructed.
 */
package app.widget.recent2

import androidx.glance.layout.padding
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.fillMaxSize
import androidx.compose.runtime.internal.composableLambda
import androidx.glance.GlanceModifier
import androidx.compose.runtime.Composer

class WidgetPermissionContent(
    private val caseIndex: Int,
    private val first: Any?,
    private val second: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val state = first as RecentCallsGlanceWidget
                // When changed and 3 equals 2 and the composer is skipping, skipToGroupEnd keeps
                // the group's earlier output and nothing below runs.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val base = GlanceModifier
                    GlanceCalls.row(
                        base.fillMaxWidth().then(
                            androidx.glance.GlanceModifier.padding(start = androidx.compose.ui.unit.Dp(13f), top = androidx.compose.ui.unit.Dp(12f), end = androidx.compose.ui.unit.Dp(0.0f), bottom = androidx.compose.ui.unit.Dp(0.0f))
                        ),
                        0,
                        0,
                        composableLambda(composer, -2127804472, true, RecentCallsItemContent(state, 2)),
                        composer,
                        3072,
                        6
                    )
                    val fillModifier = base.fillMaxSize()
                    // second must be a WidgetCallState, or this cast throws after the app-name row
                    // has already been emitted.
                    val contact = second as WidgetCallState
                    // The full-size row holds the title column and the call state side by side.
                    GlanceCalls.row(
                        fillModifier,
                        1,
                        1,
                        composableLambda(composer, -586022977, true, WidgetHeaderContent(state, contact, 3)),
                        composer,
                        3072,
                        0
                    )
                }
                return Unit
            }

            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val contact = second as WidgetCallState
                val state = first as RecentCallsGlanceWidget
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val idx = state.widgetSize
                    // Each branch opens its own replace group key, so switching between 8 and 16
                    // replaces the group instead of reusing its slots. Traced: widgetSize 8 draws
                    // the WidgetHeaderContent case 1 column, 16 draws the box holding this class's
                    // case 0, and any other value, such as 4, leaves an empty group.
                    if (idx == 8) {
                        composer.startReplaceGroup(-870621179)
                        GlanceCalls.column(
                            null,
                            0,
                            1,
                            composableLambda(composer, 1638956373, true, WidgetHeaderContent(state, contact, 1)),
                            composer,
                            3072,
                            3
                        )
                        composer.endReplaceGroup()
                    } else if (idx == 16) {
                        composer.startReplaceGroup(-868534166)
                        GlanceCalls.box(
                            null,
                            null,
                            composableLambda(composer, 512774244, true, WidgetPermissionContent(0, state, contact)),
                            composer,
                            384,
                            3
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-866839489)
                        composer.endReplaceGroup()
                    }
                }
                return Unit
            }

            // Other kinds (type descriptor pairs) are constructed by nothing here: WidgetPermissionContentLegacyKinds.
            else -> throw AssertionError(caseIndex)
        }
    }
}
