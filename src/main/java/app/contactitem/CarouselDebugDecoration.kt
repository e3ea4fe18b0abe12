package app.contactitem

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.carousel.CarouselLayoutManager
import com.samsung.android.dialer.R
import dispatch.TaskDispatcher
import java.util.Collections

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

    constructor() {
        mode = 1
        paint = Paint()
        lazyDelegate = Collections.unmodifiableList(ArrayList<xa.b_2>())
        (paint as Paint).setStrokeWidth(5.0f)
        (paint as Paint).setColor(-0xff01)
    }

    /**
     * Only mode 1 draws here. A mode 0 instance leaves onDraw empty and works in onDrawOver.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            1 -> {
                val pa = paint as Paint
                // Reset on every draw, so this resource width replaces the 5f set in the
                // constructor.
                pa.setStrokeWidth(parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width))
                for (keyline in (lazyDelegate as List<xa.b_2>)) {
                    val startColor: Int = -0xff01
                    val progress: Float = 0.0f
                    val endColor: Int = -0xffff01
                    pa.setColor(g3.a_2.b(startColor, progress, endColor))
                    // This branch picks the axis: lines run along y with x fixed at 0, or along x
                    // with y fixed at 0.
                    if ((parent.getLayoutManager() as CarouselLayoutManager?)!!.U0()) {
                        val viewLeft = (parent.getLayoutManager() as CarouselLayoutManager?)!!.A.f()
                        val viewRight =
                            (parent.getLayoutManager() as CarouselLayoutManager?)!!.A.b()
                        c.drawLine(0f, viewLeft, 0f, viewRight, pa)
                    } else {
                        val viewTop = (parent.getLayoutManager() as CarouselLayoutManager?)!!.A.c()
                        val viewBottom = (parent.getLayoutManager() as CarouselLayoutManager?)!!.A.d()
                        c.drawLine(viewTop, 0f, viewBottom, 0f, pa)
                    }
                }
            }
        }
    }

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
