/*
 * Paints call log rows behind and over their contents. onDraw draws a highlight under checked rows
 * and, while showDividers is false, dividers between rows. onDrawOver draws a rounded card frame
 * over certain holder types, also only while showDividers is false. All drawables come from lazy
 * delegates backed by CallLogDecorResourceProvider, so each is built once on first use.
 * showDividers also chooses which highlight drawable a checked row gets.
 */
package app.calltimer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import app.calllog8.CallLogItemViewHolder
import app.calllog8.PaddedItemViewHolder
import app.accessibility3.SimpleViewHolder as ButtonViewHolder
import app.dialer.search2.SearchResultViewHolder
import androidx.core.view.children
import calllog3.DispatchingFunction
import app.roundedcorner.CardShadowHelper as RoundedCardDecorator

class CallLogItemDecoration(
    val context: Context,
    var showDividers: Boolean
) : RecyclerView.ItemDecoration() {
    /**
     * Each delegate holds one provider index, and its value must be cast to the type that index
     * returns.
     */
    private val dividerDrawable: Lazy<Any?> = lazy(CallLogDecorResourceProvider(this, 0))

    private val checkedDrawableActive: Lazy<Any?> = lazy(CallLogDecorResourceProvider(this, 3))

    private val checkedDrawable: Lazy<Any?> = lazy(CallLogDecorResourceProvider(this, 2))

    /**
     * Index 1 is a dimension pixel size, used here to shift the highlight down on expanded rows.
     */
    private val checkboxOffset: Lazy<Any?> = lazy(CallLogDecorResourceProvider(this, 1))

    private val selectionPainter: Lazy<Any?> = lazy(CallLogDecorResourceProvider(this, 4))

    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {

        canvas.save()

        // Children are visited bottom to top, so an expanded row is seen before the row above it.
        var nextMostBottomChildIndex = -1
        val childCount = recyclerView.childCount
        for (index in childCount - 1 downTo 0) {
            val child = recyclerView.getChildAt(index)
            val holder = recyclerView.getChildViewHolder(child)

            if (holder is CallLogItemViewHolder) {
                val bounds = Rect()
                // The bounds include decoration insets and margins, so they span the row's whole
                // slot.
                recyclerView.getDecoratedBoundsWithMargins(child, bounds)

                val checkBox = holder.itemLayout.checkBox
                val itemLayout = holder.itemLayout

                if (checkBox != null && checkBox.isChecked) {
                    var top = bounds.top
                    // For an expanded row whose top divider shows, the highlight starts lower. For
                    // example, bounds.top 300 with a dimension of 24 gives a top of 324.
                    if (itemLayout.isExpanded && !itemLayout.expandDividerTopHidden) {
                        top += (checkboxOffset.value as Number).toInt()
                    }

                    val drawable = (if (showDividers) checkedDrawableActive.value else checkedDrawable.value) as Drawable
                    // The highlight height comes from the click container, not from the decorated
                    // bounds.
                    val height = itemLayout.clickContainer.height

                    drawable.setBounds(bounds.left, top, bounds.right, top + height)
                    drawable.draw(canvas)
                }

                // An expanded item suppresses the divider of the item right above it.
                if (!showDividers && index != nextMostBottomChildIndex - 1) {
                    if (itemLayout.isExpanded) {
                        // With five children, if child 3 is expanded this becomes 3, so child 2 (3
                        // - 1) gets no divider, and child 1 is handled normally again.
                        nextMostBottomChildIndex = index
                    } else if (!itemLayout.expandDividerBottomHidden) {
                        val animator = recyclerView.itemAnimator
                        // While items animate, the layout bounds lag the moving view, so the
                        // bottom follows the child's current y plus its height.
                        if (animator != null && animator.isRunning()) {
                            bounds.bottom = (child.y + child.height).toInt()
                        }

                        val drawable = dividerDrawable.value as Drawable
                        // The divider is as tall as its intrinsic height and sits on the row's
                        // bottom edge.
                        val top = bounds.bottom - drawable.intrinsicHeight
                        (dividerDrawable.value as Drawable).setBounds(bounds.left, top, bounds.right, bounds.bottom)
                        (dividerDrawable.value as Drawable).draw(canvas)
                    }
                }
            }
        }

        canvas.restore()
    }

    override fun onDrawOver(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        if (showDividers) {
            return
        }

        val viewProvider = recyclerView.children
        val objectProvider = DispatchingFunction(
            1,
            recyclerView,
            RecyclerView::class.java,
            "getChildViewHolder",
            "getChildViewHolder(Landroid/view/View;)Landroidx/recyclerview/widget/RecyclerView\$ViewHolder;",
            0,
            10
        )

        // Sequence.map is lazy, so each child goes through objectProvider only as the loop reaches
        // it. Each result is then cast to ViewHolder, and that cast throws for anything else.
        val mapped = viewProvider.map(objectProvider)
        val iterator = mapped.iterator()
        while (iterator.hasNext()) {
            val holder = iterator.next() as RecyclerView.ViewHolder
            // Only these three holder types are framed. They share one decorator instance, whose
            // bounds are reset for every item.
            if (holder is PaddedItemViewHolder || holder is SearchResultViewHolder || holder is ButtonViewHolder) {
                val decoration = selectionPainter.value as RoundedCardDecorator
                val itemView = holder.itemView
                val left: Int
                val top: Int
                // A translated item is drawn at its current position.
                if (itemView.translationY != 0.0f) {
                    left = Math.round(itemView.x)
                    top = Math.round(itemView.y)
                } else {
                    left = itemView.left
                    top = itemView.top
                }
                // For example, left 0, top 120, width 1080 and height 200 give bounds of (0, 120,
                // 1080, 320).
                decoration.bounds.set(
                    left,
                    top,
                    itemView.width + left,
                    itemView.height + top
                )
                decoration.draw(canvas)
            }
        }
    }
}
