/*
 * Builds the Glance layout for one recent-call entry as a composable lambda that takes a layout
 * scope, a Composer and an int. The outer kind builds a full-width 52dp clickable row and a 1dp
 * divider under it. It then nests a kind-0 instance of this class as the row body, passing the
 * same widget and item. Kind 0 asks the widget to draw the avatar, the text and, at one size, a
 * call button. The widget's widgetSize picks that layout and is also sent to the click action.
 */
package app.widget.recent2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.unit.FixedColorProvider
import app.args.ArgKeys
import com.samsung.android.dialer.widget.glance.actions.CallLogItemClickAction
import glance.sizing.SizeType

// Kind 0 is the row content of a call log item; any other kind is the clickable item with its divider.
class CallLogItemContent(
     private val state: RecentCallsGlanceWidget,
     private val itemData: RecentCallItemData,
     private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {


    /**
     * p1 must be the scope matching the kind (RowScope for 0, ColumnScope otherwise), p2 a
     * Composer and p3 a Number, or the casts throw ClassCastException. Both branches return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val result = Unit
        val itemData = this.itemData
        val recentCallsGlanceWidget = this.state
        when (this.kind) {
            0 -> {
                val row: RowScope = p1 as RowScope
                val composer: Composer = p2 as Composer
                (p3 as Number).toInt()
                recentCallsGlanceWidget.showAvatar(itemData, composer, 0)
                // defaultWeight is a RowScope member, so it is reached through with(row). It gives
                // the text whatever width is left beside the avatar and any call button.
                recentCallsGlanceWidget.drawCallText(itemData, composer, 0, with(row) { GlanceModifier.defaultWeight() })

                // Only a widgetSize of exactly 16 adds the call button; at every other size the
                // row shows just avatar and text.
                if (recentCallsGlanceWidget.widgetSize == 16) {
                    recentCallsGlanceWidget.drawCallButton(itemData, composer, 0)
                }
                return result
            }
            else -> {
                val column: ColumnScope = p1 as ColumnScope
                val composer2: Composer = p2 as Composer
                (p3 as Number).toInt()
                val glanceModifier = GlanceModifier
                val glanceModifierFillMaxWidth =
                    glanceModifier.fillMaxWidth().height(Dp(52f))
                // The click carries two parameters: the size converted by SizeType.nameOf under
                // widgetSizeKey, and this item's actionIndex under itemIndexKey.
                // CallLogItemClickAction can read them back to tell which widget size and which
                // entry was tapped.
                val actionType = SizeType.nameOf(recentCallsGlanceWidget.widgetSize)
                val widgetSizeKey = ArgKeys.widgetSizeKey
                val actionIndex = itemData.actionIndex
                val actionIndexKey = ArgKeys.itemIndexKey
                val parameterPairs = arrayOf(
                    widgetSizeKey to actionType,
                    actionIndexKey to actionIndex
                )
                val actionClass = CallLogItemClickAction::class.java
                val parameters =
                    actionParametersOf(*parameterPairs)
                val actionParameters =
                    actionRunCallback(actionClass, parameters)
                val clickModifier =
                    GlanceModifier.clickable(actionParameters)
                // The clickable modifier is chained after the size modifier, so the whole 52dp row
                // is the tap target. Its body is a new CallLogItemContent of kind 0 sharing this
                // widget and item.
                GlanceCalls.row(glanceModifierFillMaxWidth.then(clickModifier), 0, 1, composableLambda(
                    composer2,
                    -1742046878, true,
                    CallLogItemContent(recentCallsGlanceWidget, itemData, 0)), composer2, 3072, 2)
                // The divider is emitted after the row inside the same column, so each entry ends
                // with its own full-width 1dp line in a fixed colour.
                val dividerModifier = glanceModifier.height(Dp(1f)).fillMaxWidth()
                val dividerColor = Color(637534208L)
                val dividerBackground = dividerModifier.background(FixedColorProvider(dividerColor))
                GlanceCalls.spacer(dividerBackground, composer2, 0, 0)
                return result
            }
        }
    }
}
