package app.calllog8

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * A touch delegate for several children of one container: each child answers touches inside its
 * own (grown) rect, given in the container's coordinates. The framework's TouchDelegate serves one
 * child only; this one keeps one per child and hands each gesture to the child whose rect holds
 * the first touch (the first added wins where rects overlap).
 */
class TouchDelegateCompat(private val host: View) : TouchDelegate(Rect(), host) {
    private val delegates = ArrayList<Pair<Rect, TouchDelegate>>()
    private var current: TouchDelegate? = null

    fun add(bounds: Rect, child: View) {
        delegates.add(Rect(bounds) to TouchDelegate(Rect(bounds), child))
    }

    val size: Int get() = delegates.size

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                current = delegates.firstOrNull { it.first.contains(x, y) }?.second
            }
        }
        val delegate = current ?: return false
        val handled = delegate.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            current = null
        }
        return handled
    }

    override fun toString(): String = "TouchDelegateCompat(host=$host, children=${delegates.size})"
}
