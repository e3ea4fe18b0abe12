package androidx.recyclerview.widget

import android.view.GestureDetector
import android.view.MotionEvent
import app.selection2.e0_2
import java.util.WeakHashMap

/*
 * Stands in for the SESL RecyclerView fork's long-press multi-selection (seslSetLongPressMultiSelectionListener,
 * obfuscated as the W1 property): after a long press on a row the finger drags over the rows; the listener hears
 * u(x, y) when the drag selection starts, p(list, row, position, id) for each row the finger moves onto, and b()
 * when the finger is lifted. Done on the plain androidx RecyclerView with a GestureDetector and an
 * OnItemTouchListener. Setting null takes the selection off the list.
 */

private val longPressSelectors = WeakHashMap<RecyclerView, LongPressMultiSelector>()

var RecyclerView.W1: e0_2?
    get() = longPressSelectors[this]?.listener
    set(value) {
        val old = longPressSelectors.remove(this)
        if (old != null) {
            removeOnItemTouchListener(old)
        }
        if (value != null) {
            val selector = LongPressMultiSelector(this, value)
            longPressSelectors[this] = selector
            addOnItemTouchListener(selector)
        }
    }

private class LongPressMultiSelector(
    private val list: RecyclerView,
    val listener: e0_2,
) : RecyclerView.SimpleOnItemTouchListener() {
    private var dragging = false
    private var lastPosition = RecyclerView.NO_POSITION

    private val detector = GestureDetector(list.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            dragging = true
            lastPosition = RecyclerView.NO_POSITION
            // The fork reports the start after the row's long click has run (it sets selection mode and S1); this
            // long press comes before that click, so the start is posted behind it.
            val x = e.x.toInt()
            val y = e.y.toInt()
            list.post { listener.u(x, y) }
            passOver(e)
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        if (!dragging) {
            return false
        }
        return when (e.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                finish()
                false
            }
            // Once the drag has started the list takes the rest of the gesture.
            else -> true
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> passOver(e)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finish()
        }
    }

    /** Reports the row under the finger once each time the finger moves onto another row. */
    private fun passOver(e: MotionEvent) {
        val child = list.findChildViewUnder(e.x, e.y) ?: return
        val position = list.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION || position == lastPosition) {
            return
        }
        lastPosition = position
        listener.p(list, child, position, list.getChildItemId(child))
    }

    private fun finish() {
        if (dragging) {
            dragging = false
            lastPosition = RecyclerView.NO_POSITION
            listener.b()
        }
    }
}
