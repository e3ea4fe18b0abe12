/*
 * Draws call-log row decorations: bottom dividers and checked backgrounds under the rows, and
 * rounded corners over header rows. onDraw walks children bottom-up so that an expanded row can
 * suppress the divider of the row above it. Dividers and corners appear only when isTwoPane is
 * false; checked backgrounds appear in both modes. Every drawable and the divider height come from
 * lazy fields backed by CallLogResourceProvider.
 */
package app.callduration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.RoundedCornerViewHolder
import app.accessibility3.SimpleViewHolder
import app.calllog.DispatchFunctionReference
import app.calllog10.CallLogHeaderHolder
import app.calllog10.CallLogViewHolder
import app.common.util.DataUsageUtils
import app.dialer.belvero.HeaderViewHolder
import androidx.core.view.children
import app.roundedcorner.CardShadowHelper

/**
 * isTwoPane is mutable and is read on each draw, so changing it takes effect on the next redraw.
 */
class CallLogItemDecoration(val context: Context, var isTwoPane: Boolean) : RecyclerView.ItemDecoration() {
    /**
     * The kind numbers must match CallLogResourceProvider's branches: 0 divider, 1 action-mode
     * divider, 2 two-pane checked, 3 checked, 4 divider height in pixels, 5 corner painter.
     */
    val divider = DataUsageUtils.createLazy(CallLogResourceProvider(this, 0))
    val actionModeDivider = DataUsageUtils.createLazy(CallLogResourceProvider(this, 1))
    val twoPaneCheckedBackground = DataUsageUtils.createLazy(CallLogResourceProvider(this, 2))
    val checkedBackground = DataUsageUtils.createLazy(CallLogResourceProvider(this, 3))
    val expandDividerHeight = DataUsageUtils.createLazy(CallLogResourceProvider(this, 4))
    val roundCornerBackground = DataUsageUtils.createLazy(CallLogResourceProvider(this, 5))

    override fun onDraw(
        canvas: Canvas,
        view: RecyclerView,
        state: RecyclerView.State
    ) {
        val saved = canvas.save()
        try {
            var lastBottomDividerViewIndex = -1
            // Walks from the last child to the first, so an expanded row is visited before the row
            // above it.
            var i = view.childCount - 1
            while (-1 < i) {
                val child = view.getChildAt(i)
                val holder = view.getChildViewHolder(child)
                if (holder is CallLogViewHolder) {
                    val rect = Rect()
                    view.getDecoratedBoundsWithMargins(child, rect)
                    // The item right above an expanded one draws no divider.
                    if (!isTwoPane && i != lastBottomDividerViewIndex - 1) {
                        if (holder.itemLayout.isExpanded)
                            // Recording i makes the pass at i - 1 skip its divider: if child 5 is
                            // expanded, child 4 draws none. Child 4 never reaches this check, so
                            // if it is also expanded, child 3 still draws a divider.
                            lastBottomDividerViewIndex = i
                        else if (!holder.itemLayout.expandDividerBottomHidden) {
                            // While the item animator runs, the bottom follows the child's
                            // current position instead of the decorated bounds.
                            if (view.itemAnimator?.isRunning == true)
                                rect.bottom = (child.y + child.height).toInt()
                            val drawable = if (holder.itemLayout.isCheckBoxVisible)
                                actionModeDivider.value as Drawable
                            else
                                divider.value as Drawable
                            // The divider fills a strip at the bottom as tall as its intrinsic
                            // height: with rect.bottom 300 and height 2, it spans 298 to 300.
                            val bottom = rect.bottom - drawable.intrinsicHeight
                            drawable.setBounds(rect.left, bottom, rect.right, rect.bottom)
                            drawable.draw(canvas)
                        }
                    }
                    val checkbox = holder.itemLayout.checkBox
                    if (checkbox?.isChecked == true)
                        drawCheckedBackground(holder, rect, canvas)
                }
                i--
            }
        } finally {
            // Runs in finally, so the save is undone even if a draw throws.
            canvas.restoreToCount(saved)
        }
    }

    override fun onDrawOver(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        if (!isTwoPane) {
            val ds = view.run {
                val ds = children
                // Maps each child to its view holder through a function reference built from
                // getChildViewHolder's name and JVM signature.
                val selector = DispatchFunctionReference(
                    1,
                    this,
                    RecyclerView::class.java,
                    "getChildViewHolder",
                    "getChildViewHolder(Landroid/view/View;)Landroidx/recyclerview/widget/RecyclerView\$ViewHolder;",
                    0,
                    7
                )
                ds.map(selector)
            }

            // Header items get rounded corners.
            ds.iterator().forEach { item ->
                val holder = item as RecyclerView.ViewHolder
                // The cast below requires each of these three holder types to be a
                // RoundedCornerViewHolder; any other type throws a ClassCastException.
                if (holder is CallLogHeaderHolder || holder is HeaderViewHolder || holder is SimpleViewHolder) {
                    val drawer = roundCornerBackground.value as CardShadowHelper
                    drawer.drawRoundedCorner((holder as RoundedCornerViewHolder).cornerView, canvas)
                }
            }
        }
    }

    fun drawCheckedBackground(
        holder: CallLogViewHolder,
        rect: Rect,
        canvas: Canvas
    ) {
        var top = rect.top
        val layout = holder.itemLayout
        if (layout.isExpanded && !layout.expandDividerTopHidden)
            // An expanded row with a visible top divider starts its background below that divider:
            // rect.top 100 plus a height of 2 gives 102.
            top += (expandDividerHeight.value as Number).toInt()
        val background = if (isTwoPane) {
            twoPaneCheckedBackground.value as Drawable
        } else {
            checkedBackground.value as Drawable
        }
        // The height is the click container's height, not the row's: with a click container of
        // 180, the bounds run from 102 to 282.
        background.setBounds(rect.left, top, rect.right, layout.clickContainer.height + top)
        background.draw(canvas)
    }
}
