/*
 * Draws debug lines over a RecyclerView whose layout manager is a CarouselLayoutManager: one line
 * per entry of its list, colored by g3.a_2.b over two fixed colors. Each line runs along x 0 or y
 * 0, depending on the layout manager's U0().
 */
package app.contactitem

import android.graphics.Canvas
import android.graphics.Paint
import com.google.android.material.carousel.CarouselLayoutManager
import com.samsung.android.dialer.R
import java.util.Collections
import androidx.recyclerview.widget.RecyclerView

// CarouselDebugDecoration mode 1 (the Material carousel's keyline debug drawing, over library internals xa/g3 and
// CarouselLayoutManager members): its constructor and onDraw are constructed/called by nothing here. Moved aside
// unchanged; mode 0 (RecentSearchListFragment's rounded corners) stays.
internal class CarouselDebugDecorationLegacyMembers : RecyclerView.ItemDecoration {
    @JvmField val paint: Any?
    @JvmField val lazyDelegate: Any
    @JvmField val mode: Int

    /**
     * The constructor fixes mode 1 and wraps a new list as unmodifiable, so lazyDelegate cannot be
     * changed through this reference.
     */
    constructor() {
        mode = 1
        // The width of 5 set here holds only until onDraw, which resets it from
        // m3_carousel_debug_keyline_width on each draw.
        paint = Paint()
        lazyDelegate = Collections.unmodifiableList(ArrayList<xa.b_2>())
        (paint as Paint).setStrokeWidth(5.0f)
        (paint as Paint).setColor(-0xff01)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            1 -> {
                val pa = paint as Paint
                pa.setStrokeWidth(parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width))
                for (keyline in (lazyDelegate as List<xa.b_2>)) {
                    val startColor: Int = -0xff01
                    val progress: Float = 0.0f
                    val endColor: Int = -0xffff01
                    pa.setColor(g3.a_2.b(startColor, progress, endColor))
                    // The layout manager is cast and asserted non-null on every read: with none
                    // set this throws NullPointerException, and with another type it throws
                    // ClassCastException.
                    if ((parent.getLayoutManager() as CarouselLayoutManager?)!!.U0()) {
                        val viewLeft = (parent.getLayoutManager() as CarouselLayoutManager?)!!.A.f()
                        val viewRight =
                            (parent.getLayoutManager() as CarouselLayoutManager?)!!.A.b()
                        // When U0() is true, the line runs vertically at x 0 from A.f() to A.b().
                        c.drawLine(0f, viewLeft, 0f, viewRight, pa)
                    } else {
                        val viewTop = (parent.getLayoutManager() as CarouselLayoutManager?)!!.A.c()
                        val viewBottom = (parent.getLayoutManager() as CarouselLayoutManager?)!!.A.d()
                        // Otherwise the line runs horizontally at y 0 from A.c() to A.d().
                        c.drawLine(viewTop, 0f, viewBottom, 0f, pa)
                    }
                }
            }
        }
    }
}
