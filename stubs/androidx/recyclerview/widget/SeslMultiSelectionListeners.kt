package androidx.recyclerview.widget

import android.view.GestureDetector
import android.view.MotionEvent
import java.util.WeakHashMap

/*
 * Stands in for two listener fields of the SESL (Samsung One UI) RecyclerView fork, obfuscated as P1 and O1:
 *  - P1, the long-press multi-selection listener (seslSetLongPressMultiSelectionListener): after a long press on a
 *    row the finger drags over the rows. The callers hand either a y5.k1_2 (H per row, T at the start,
 *    onLongPressMultiSelectionEnded at the end) or a recycler.LongPressSelectionListener (onItemSelected,
 *    onLongPressMultiSelectionStarted, onLongPressMultiSelectionEnded) or a y5.ClickTarget (onItemClick,
 *    onSelectionStarted, onLongPressMultiSelectionEnded): all three are served.
 *  - O1, the multi-select listener (seslSetOnMultiSelectedListener): a drag with the pen button held, or with a
 *    mouse's primary button, across the list; it hears where the drag started and where it stopped, in the list's
 *    coordinates. The callers hand a y5.l1_2 (k / q) or a recycler.MultiSelectionListener
 *    (onMultiSelectStart / onMultiSelectStop).
 * Done on the plain androidx RecyclerView with a GestureDetector and OnItemTouchListeners. Setting null takes the
 * listener off the list; a listener of another type is refused (IllegalArgumentException).
 */

private val longPressListeners = WeakHashMap<RecyclerView, LongPressDragSelector>()
private val multiSelectListeners = WeakHashMap<RecyclerView, PenDragSelector>()

var RecyclerView.P1: Any?
    get() = longPressListeners[this]?.listener
    set(value) {
        longPressListeners.remove(this)?.let { removeOnItemTouchListener(it) }
        if (value != null) {
            require(value is y5.k1_2 || value is recycler.LongPressSelectionListener || value is y5.ClickTarget) {
                "not a long-press multi-selection listener: ${value.javaClass.name}"
            }
            val selector = LongPressDragSelector(this, value)
            longPressListeners[this] = selector
            addOnItemTouchListener(selector)
        }
    }

var RecyclerView.O1: Any?
    get() = multiSelectListeners[this]?.listener
    set(value) {
        multiSelectListeners.remove(this)?.let { removeOnItemTouchListener(it) }
        if (value != null) {
            require(value is y5.l1_2 || value is recycler.MultiSelectionListener) {
                "not a multi-select listener: ${value.javaClass.name}"
            }
            val selector = PenDragSelector(value)
            multiSelectListeners[this] = selector
            addOnItemTouchListener(selector)
        }
    }

private class LongPressDragSelector(
    private val list: RecyclerView,
    val listener: Any,
) : RecyclerView.SimpleOnItemTouchListener() {
    private var dragging = false
    private var lastPosition = RecyclerView.NO_POSITION

    private val detector = GestureDetector(list.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            dragging = true
            lastPosition = RecyclerView.NO_POSITION
            when (listener) {
                is y5.k1_2 -> listener.T()
                is recycler.LongPressSelectionListener -> listener.onLongPressMultiSelectionStarted()
                is y5.ClickTarget -> listener.onSelectionStarted()
            }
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
                finish(e)
                false
            }
            // Once the drag has started the list takes the rest of the gesture.
            else -> true
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> passOver(e)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finish(e)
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
        val id = list.getChildItemId(child)
        when (listener) {
            is y5.k1_2 -> listener.H(list, child, position, id)
            is recycler.LongPressSelectionListener -> listener.onItemSelected(list, child, position, id)
            is y5.ClickTarget -> listener.onItemClick(list, child, position, id)
        }
    }

    private fun finish(e: MotionEvent) {
        if (!dragging) {
            return
        }
        dragging = false
        lastPosition = RecyclerView.NO_POSITION
        val x = e.x.toInt()
        val y = e.y.toInt()
        when (listener) {
            is y5.k1_2 -> listener.onLongPressMultiSelectionEnded(x, y)
            is recycler.LongPressSelectionListener -> listener.onLongPressMultiSelectionEnded(x, y)
            is y5.ClickTarget -> listener.onLongPressMultiSelectionEnded(x, y)
        }
    }
}

private class PenDragSelector(val listener: Any) : RecyclerView.SimpleOnItemTouchListener() {
    private var selecting = false

    /** A pen with its side button held, or a mouse with its primary button pressed. */
    private fun isSelectionDrag(e: MotionEvent): Boolean {
        val buttons = e.buttonState
        return when (e.getToolType(0)) {
            MotionEvent.TOOL_TYPE_STYLUS -> (buttons and MotionEvent.BUTTON_STYLUS_PRIMARY) != 0
            MotionEvent.TOOL_TYPE_MOUSE -> (buttons and MotionEvent.BUTTON_PRIMARY) != 0
            else -> false
        }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN && isSelectionDrag(e)) {
            selecting = true
            val x = e.x.toInt()
            val y = e.y.toInt()
            when (listener) {
                is y5.l1_2 -> listener.k(x, y)
                is recycler.MultiSelectionListener -> listener.onMultiSelectStart(x, y)
            }
            return true
        }
        return selecting
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_UP -> stop(e)
            // A cancelled drag selects nothing.
            MotionEvent.ACTION_CANCEL -> selecting = false
        }
    }

    private fun stop(e: MotionEvent) {
        if (!selecting) {
            return
        }
        selecting = false
        val x = e.x.toInt()
        val y = e.y.toInt()
        when (listener) {
            is y5.l1_2 -> listener.q(x, y)
            is recycler.MultiSelectionListener -> listener.onMultiSelectStop(x, y)
        }
    }
}
