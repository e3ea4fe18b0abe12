/*
 * Lays out the header for one call, given as a WidgetCallState, in one of four arrangements chosen
 * by caseIndex. Case 1 puts the app-name row from RecentCallsItemContent case 1 above a padded
 * column built from case 0. That column shows the call title, a 6 dp gap and
 * state.callStateContent. The else branch instead places a fixed-width column from case 2, which
 * holds the title only, beside callStateContent in a row. The title color follows the settings
 * background and night mode on every invoke.
 */
package app.widget.recent2

import androidx.glance.layout.padding
import androidx.glance.layout.fillMaxWidth
import androidx.compose.ui.unit.Dp
import androidx.glance.layout.height
import androidx.glance.layout.width
import androidx.compose.ui.unit.sp
import widgetcommon.WidgetUtils
import androidx.glance.unit.FixedColorProvider
import androidx.glance.layout.fillMaxSize
import com.bumptech.glide.d_2
import androidx.compose.runtime.internal.composableLambda
import androidx.glance.GlanceModifier
import androidx.compose.ui.graphics.Color
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.compose.runtime.Composer

class WidgetHeaderContent(
    private val contact: WidgetCallState,
    private val state: RecentCallsGlanceWidget,
    private val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Title color used when the background is not dark.
     */
    private val darkTextColor = 4280624421L

    /**
     * Same as the primary constructor with the first two arguments swapped.
     * WidgetPermissionContent uses this order, while case 1 and the else branch below use the
     * primary one.
     */
    constructor(state: RecentCallsGlanceWidget, contact: WidgetCallState, caseIndex: Int) : this(contact, state, caseIndex)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val base = GlanceModifier
        when (caseIndex) {
            0 -> {
                val column = p1 as ColumnScope
                val column2 = p2 as Composer
                val str = contact.title
                val fontSize = 20.sp
                val bgColor = state.getSettingsData().bgColor
                val bgTextColor = Color(
                    if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) {
                        4294638330L
                    } else {
                        darkTextColor
                    }
                )
                // Case 0 and case 2 set the same title style. They differ in the fourth argument
                // to GlanceCalls.text, and case 0 also draws the spacer and the call state below
                // the title.
                GlanceCalls.text(
                    str,
                    null,
                    GlanceStyles.textStyle(FixedColorProvider(bgTextColor), fontSize, GlanceCalls.fontWeight(600), null, null, 12280),
                    1,
                    column2,
                    3072,
                    2
                )
                GlanceCalls.spacer(base.height(Dp(6f)), column2, 0, 0)
                // The call state content sits under the title in the same column.
                state.callStateContent(contact, column2, 0)
            }

            1 -> {
                val columnScope = p1 as ColumnScope
                val column2 = p2 as Composer
                val m = base.fillMaxWidth().then(
                    androidx.glance.GlanceModifier.padding(start = androidx.compose.ui.unit.Dp(13f), top = androidx.compose.ui.unit.Dp(12f), end = androidx.compose.ui.unit.Dp(0.0f), bottom = androidx.compose.ui.unit.Dp(0.0f))
                )
                // The app-name row has 13 dp start and 12 dp top padding, with no end or bottom
                // padding.
                GlanceCalls.row(
                    m,
                    0,
                    0,
                    composableLambda(column2, -1960793999, true, RecentCallsItemContent(state, 1)),
                    column2,
                    3072,
                    6
                )
                val paddings = androidx.glance.GlanceModifier.padding(start = androidx.compose.ui.unit.Dp(12f), top = androidx.compose.ui.unit.Dp(13f), end = androidx.compose.ui.unit.Dp(12f), bottom = androidx.compose.ui.unit.Dp(11f))
                base.then(paddings)
                // The column's modifier is the padding alone (12 dp on the sides, 13 top, 11
                // bottom) with no fill size.
                GlanceCalls.column(
                    paddings,
                    0,
                    1,
                    composableLambda(column2, 1455990047, true, WidgetHeaderContent(contact, state, 0)),
                    column2,
                    3072,
                    2
                )
            }

            2 -> {
                val column = p1 as ColumnScope
                val column2 = p2 as Composer
                val str2 = contact.title
                val fontSize = 20.sp
                val bgColor2 = state.getSettingsData().bgColor
                val bgTextColor2 = Color(
                    if (bgColor2 == 2 && WidgetUtils.isNightMode() || bgColor2 == 0) {
                        4294638330L
                    } else {
                        darkTextColor
                    }
                )
                GlanceCalls.text(
                    str2,
                    null,
                    GlanceStyles.textStyle(FixedColorProvider(bgTextColor2), fontSize, GlanceCalls.fontWeight(600), null, null, 12280),
                    2,
                    column2,
                    3072,
                    2
                )
            }

            else -> {
                val row = p1 as RowScope
                val column2 = p2 as Composer
                // The title column is fixed at 194 dp wide, which leaves the rest of the row for
                // callStateContent.
                GlanceCalls.column(
                    base.width(Dp(194f)),
                    0,
                    0,
                    composableLambda(column2, 1819472821, true, WidgetHeaderContent(contact, state, 2)),
                    column2,
                    3072,
                    6
                )
                state.callStateContent(contact, column2, 0)
            }
        }
    }
}
