package app.widget.recent2

import c5.t_2
import com.google.protobuf.b2_2
import com.samsung.android.dialer.widget.glance.actions.CallLogItemClickAction
import app.dispatch2.o_2
import widgetactions.CallLogActionKeys
import glance.sizing.SizeType

// Kind 0 is the row content of a call log item; any other kind is the clickable item with its divider.
class CallLogItemContent(
     private val state: RecentCallsGlanceWidget,
     private val itemData: RecentCallItemData,
     private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {


    /**
     * The arguments arrive untyped. A mismatched type throws ClassCastException. p3 is read as a
     * number, but its value is unused.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val result = Unit
        val itemData = this.itemData
        val recentCallsGlanceWidget = this.state
        when (this.kind) {
            0 -> {
                val row: t_2 = p1 as t_2
                val composer: o_2 = p2 as o_2
                (p3 as Number).toInt()
                recentCallsGlanceWidget.drawTypeIcon(itemData, composer, 0)
                recentCallsGlanceWidget.drawCallText(itemData, composer, 0)

                // The call button is drawn only when widgetSize equals 16. Every other size shows
                // just the icon and text.
                if (recentCallsGlanceWidget.widgetSize == 16) {
                    recentCallsGlanceWidget.drawCallButton(itemData, composer, 0)
                }
                return result
            }
            else -> {
                val column: c5.i = p1 as c5.i
                val composer2: o_2 = p2 as o_2
                (p3 as Number).toInt()
                val glanceModifier = q4.m_2.a
                val glanceModifierFillMaxWidth =
                    com.bumptech.glide.c_2.y(com.bumptech.glide.c_2.m(glanceModifier), 32)
                // The click carries the widget size name and this item's actionIndex to
                // CallLogItemClickAction.
                val actionType = SizeType.nameOf(recentCallsGlanceWidget.widgetSize)
                val widgetSizeKey = CallLogActionKeys.widgetSizeKey
                val actionIndex = itemData.actionIndex
                val actionIndexKey = CallLogActionKeys.actionIndexKey
                val parameterPairs = arrayOf(
                    r4.d_2(widgetSizeKey, actionType),
                    r4.d_2(actionIndexKey, actionIndex)
                )
                val actionClass = CallLogItemClickAction::class.java
                val parameters =
                    bu.e_2.Q(*parameterPairs)
                val actionParameters =
                    t4.d_2(actionClass, parameters)
                val clickModifier =
                    r4.b_2(actionParameters)
                // The clickable item's content is a new instance with kind 0 for the same item, so
                // the row content is drawn inside the click area.
                b2_2.c(glanceModifierFillMaxWidth.d(clickModifier), 0, 1, w0.e_2.e(
                    -1742046878,
                    CallLogItemContent(recentCallsGlanceWidget, itemData, 0),
                    composer2), composer2, 3072, 2)
                // A divider follows every item, drawn after the clickable content.
                val dividerModifier = com.bumptech.glide.c_2.m(
                    com.bumptech.glide.c_2.y(glanceModifier, 1))
                val dividerColor = h1.d0_2.c(637534208L)
                val dividerBackground = cx.a_2.i(dividerModifier, i5.g_2(dividerColor))
                com.bumptech.glide.d_2.c(dividerBackground, composer2, 0)
                return result
            }
        }
    }
}
