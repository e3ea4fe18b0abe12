package app.contactitem

import android.content.Context
import android.graphics.Canvas
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import dispatch.TaskDispatcher

// Mode 1 draws the carousel keylines, mode 0 draws over header, footer and filter rows.
class CarouselDebugDecoration : RecyclerView.ItemDecoration {
    /**
     * paint holds a Context in mode 0 and a Paint in mode 1, and lazyDelegate holds a Lazy in mode
     * 0 and a List in mode 1. Every read casts by mode, so the two must stay paired.
     */
    @JvmField val paint: Any?
    @JvmField val lazyDelegate: Any
    @JvmField val mode: Int

    constructor(context: Context?) {
        mode = 0
        paint = context
        // The delegate is built on first read only, which happens when a header, footer or filter
        // row is drawn over.
        lazyDelegate = lazy(TaskDispatcher(6, this))
    }

    // Mode 1 (the no-argument constructor and its onDraw keylines) is constructed by nothing here:
    // CarouselDebugDecorationLegacyMembers.kt.

    /**
     * Only mode 0 acts here. The view types match the adapter's footer (2), header (3) and filter
     * (4).
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        when (mode) {
            0 -> {
                val viewHolderSequence = parent.children.map(parent::getChildViewHolder)
                for (viewHolder in viewHolderSequence) {
                    if (viewHolder.itemViewType == 2 || viewHolder.itemViewType == 3 || viewHolder.itemViewType == 4) {
                        ((lazyDelegate as Lazy<*>).value as app.roundedcorner.CardShadowHelper).drawRoundedCorner(viewHolder.itemView, c)
                    }
                }
            }
        }
    }
}
