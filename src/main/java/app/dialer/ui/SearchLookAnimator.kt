/*
 * Serves as a view effect for the floating bottom layout: each call is passed on to the search
 * look view and also clips that view horizontally during the width animation. setSize must run
 * first: it stores the clip width and a target centre X in window coordinates, taken from the
 * visible navigation children. setOffset then moves the centre from this view's own centre toward
 * that target, clipping to the current offset width. When the animation runs in reverse, the
 * layout's pendingSlot runs once, from setOffset at progress zero or below or from setScale.
 */
package app.dialer.ui

import android.graphics.Rect
import android.view.View
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.scloud.lib.setting.k_2
import view.ViewEffect

/**
 * Clips the search look view while the floating bottom layout animates
 * between the widths of its visible child views.
 */
class SearchLookAnimator(val layout: DialtactsFloatingBottomLayout): View(layout.context), ViewEffect {
    private val clipRect = Rect()
    private var clipWidth = 0
    private var scrollFraction = 0f
    private var reversed = false
    override fun getView() = this@SearchLookAnimator

    /**
     * Sets the final size. This gives a chance to estimate the scrolling track.
     */
    override fun setSize(lastWidth: Int, width: Int, forward: Boolean, progress: Float) {
        (layout.searchLookView as? ViewEffect)?.setSize(lastWidth, width, forward, progress)
        // force to set the alpha 1.
        layout.searchLookView?.alpha = 1f

        // Forward animations clip from the starting width and reverse ones from the final width.
        reversed = !forward
        clipWidth = if (forward) lastWidth else width
        // From here on, width means the stored clip width, not the parameter.
        val width = clipWidth

        val fab = layout.fabLookView
        val mainTabs = layout.tabLayout
        val searchView = layout.callLogNavigationOf()
        val sanpTabs = layout.contactListNavigationOf()

        val targets: List<View> = arrayListOf(
            fab,
            mainTabs,
            searchView,
            sanpTabs
        )

        val visibles = ArrayList<View>()
        for (child in targets) {
            // Children with zero width, which includes navigations not yet inflated, are left out
            // of the search.
            if (child.width <= 0) continue
            visibles += child
        }

        // fast path.
        visibles.firstOrNull { it.width == width }?.let {
            scrollFraction = centerX(it)
            return
        }

        // normal path.
        visibles.filter { it.width < width }.maxByOrNull { it.width }?.let { left ->
            visibles.filter { it.width > width }.minByOrNull { it.width }?.let { right ->
                val expectedMidWidth = width - left.width
                val totalWidth = right.width - left.width
                val midFraction = expectedMidWidth.toFloat() / totalWidth
                val leftCenterX = centerX(left)
                val expectedMidCenterX = (centerX(right) - leftCenterX) * midFraction + leftCenterX
                scrollFraction = expectedMidCenterX
                return
            }
        }

        // slow: fallback
        scrollFraction = centerX(this)
    }

    /**
     * Sets the container's current width.
     */
    override fun setOffset(offset: Int, progress: Float) {
        val lookView = layout.searchLookView
        (lookView as? ViewEffect)?.setOffset(offset, progress)

        val view = layout.searchLookView
        if (view != null) {
            // Here width is this view's own width. It yields null when that width is zero or
            // equals the clip width, which avoids a zero divisor; in that case the clip is
            // cleared. Example: clip width 200, own width 400 and offset 300 give 0.5.
            val expectedMidCenterX = width.takeIf { it > 0 }?.takeIf { it != clipWidth }?.let {
                // clip
                val midFraction = (offset - clipWidth).toFloat() / (it - clipWidth)
                val contextCenterX = centerX(this)
                k_2.b(1f, midFraction, scrollFraction - contextCenterX, contextCenterX)
            }

            if (expectedMidCenterX != null) {
                // Shifts the window X toward the search view's own coordinates. The clip is offset
                // pixels wide, scaled by this view's scaleX.
                val adjustCenterX = expectedMidCenterX - (centerX(view) - view.width / 2f)
                val expectedLeft = (adjustCenterX - scaleX * offset / 2f).toInt()
                val expectedRight = (adjustCenterX + scaleX * offset / 2f).toInt()

                clipRect.set(expectedLeft, 0, expectedRight, view.height)
                view.clipBounds = clipRect
            } else {
                view.clipBounds = null
            }
        }
        if (reversed) {
            if (progress <= 0) {
                // The slot is cleared before it is invoked, so it runs at most once even if it
                // re-enters this method.
                layout.pendingSlot?.let {
                    layout.pendingSlot = null
                    it.invoke()
                }
            }
        }
    }

    override fun setScale(scale: Int, progress: Float) {
        val lookView = layout.searchLookView
        (lookView as? ViewEffect)?.setScale(scale, progress)
        layout.searchLookView?.clipBounds = null
        // Reverse scaling runs the pending slot at once, whatever the progress.
        if (reversed) {
            layout.pendingSlot?.let {
                layout.pendingSlot = null
                it.invoke()
            }
        }
    }

    companion object {
        @JvmStatic
        fun centerX(view: View): Float {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            // Left edge in window coordinates plus half the scaled width.
            return location[0].toFloat() + view.width * view.scaleX / 2f
        }
    }
}

// The layout's bottom navigations (static helpers on its companion). One not inflated yet stands as a detached,
// zero-width view, which the width scan above skips.
private fun DialtactsFloatingBottomLayout.callLogNavigationOf(): View =
    DialtactsFloatingBottomLayout.callLogNavigationOf(this) ?: View(context)

private fun DialtactsFloatingBottomLayout.contactListNavigationOf(): View =
    DialtactsFloatingBottomLayout.contactListNavigationOf(this) ?: View(context)
