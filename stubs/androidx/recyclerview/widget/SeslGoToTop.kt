package androidx.recyclerview.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent

/**
 * Stands in for the SESL RecyclerView fork's go-to-top button (seslSetGoToTopEnabled; the contact
 * list calls it under the obfuscated `M0`). With it on, a round button shows over the list's bottom
 * centre while the list, scrolled down by more than its own height, scrolls and for a short time
 * after (so it does not stay over the last rows); tapping it jumps back to the first row. Done with the plain RecyclerView's public API: an item decoration draws the button over
 * the rows, an item touch listener takes its taps and a scroll listener redraws it.
 */
fun RecyclerView.seslSetGoToTopEnabled(enabled: Boolean) {
    var existing: SeslGoToTopButton? = null
    for (i in 0 until itemDecorationCount) {
        val decoration = getItemDecorationAt(i)
        if (decoration is SeslGoToTopButton) {
            existing = decoration
        }
    }
    if (enabled == (existing != null)) {
        return
    }
    if (enabled) {
        val button = SeslGoToTopButton()
        addItemDecoration(button)
        addOnItemTouchListener(button)
        addOnScrollListener(button.redraw)
    } else {
        removeItemDecoration(existing!!)
        removeOnItemTouchListener(existing)
        removeOnScrollListener(existing.redraw)
    }
    invalidate()
}

/** The go-to-top button of one list: drawn over the rows, pressed and released like a button. */
class SeslGoToTopButton : RecyclerView.ItemDecoration(), RecyclerView.OnItemTouchListener {
    private val bounds = Rect()
    private var pressed = false
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val arrow = Path()
    private var lastScrolled = 0L

    /** Redraws the list as it scrolls and once the button's time is up, so the button shows and hides. */
    val redraw = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dx != 0 || dy != 0) {
                lastScrolled = SystemClock.uptimeMillis()
            }
            recyclerView.invalidate()
            recyclerView.postInvalidateDelayed(SHOWN_AFTER_SCROLL_MILLIS + 1)
        }
    }

    private fun isShown(list: RecyclerView): Boolean =
        list.height > 0 && list.computeVerticalScrollOffset() > list.height &&
            (list.scrollState != RecyclerView.SCROLL_STATE_IDLE ||
                SystemClock.uptimeMillis() - lastScrolled <= SHOWN_AFTER_SCROLL_MILLIS)

    private fun updateBounds(list: RecyclerView) {
        val density = list.resources.displayMetrics.density
        val size = (48 * density).toInt()
        val bottomMargin = list.seslGetGoToTopBottomPadding()
        val left = (list.width - size) / 2
        val top = list.height - list.paddingBottom - bottomMargin - size
        bounds.set(left, top, left + size, top + size)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!isShown(parent)) {
            return
        }
        updateBounds(parent)
        val density = parent.resources.displayMetrics.density
        fill.color = if (pressed) 0xFFD6D6D6.toInt() else 0xF2F7F7F7.toInt()
        fill.setShadowLayer(2 * density, 0f, density, 0x33000000)
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()
        c.drawCircle(cx, cy, bounds.width() / 2f, fill)
        // An upward chevron in the middle of the button.
        val arm = 7 * density
        arrowPaint.color = 0xFF3C3C3C.toInt()
        arrowPaint.strokeWidth = 2 * density
        arrow.reset()
        arrow.moveTo(cx - arm, cy + arm / 2)
        arrow.lineTo(cx, cy - arm / 2)
        arrow.lineTo(cx + arm, cy + arm / 2)
        c.drawPath(arrow, arrowPaint)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked != MotionEvent.ACTION_DOWN || !isShown(rv)) {
            return pressed
        }
        updateBounds(rv)
        if (bounds.contains(e.x.toInt(), e.y.toInt())) {
            pressed = true
            rv.invalidate()
        }
        return pressed
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_UP -> {
                pressed = false
                updateBounds(rv)
                if (bounds.contains(e.x.toInt(), e.y.toInt())) {
                    rv.stopScroll()
                    rv.scrollToPosition(0)
                }
                rv.invalidate()
            }
            MotionEvent.ACTION_CANCEL -> {
                pressed = false
                rv.invalidate()
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    private companion object {
        const val SHOWN_AFTER_SCROLL_MILLIS = 1500L
    }
}
