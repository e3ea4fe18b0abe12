package calllog.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import app.calendar.InflateCallback

/**
 * A pool of row views inflated off the main thread before the list needs them. The call log list
 * asks for one row layout per count limit (preInflate), its adapter takes them back one at a time
 * (get), and the pool is emptied when the list's view is destroyed (clear).
 */
class PreInflater(val context: Context) {

    private val inflater = AsyncLayoutInflater(context)

    /** Inflated views not yet handed out, by layout id. */
    private val pool = HashMap<Int, ArrayDeque<View>>()

    /** Set by clear(); inflations still running when it is set drop their view. */
    private var generation = 0

    /**
     * Inflates layoutId against parent in the background; the view is kept for a later get and
     * callback hears the layout id once it is ready.
     */
    fun preInflate(layoutId: Int, parent: ViewGroup?, callback: InflateCallback?) {
        val started = generation
        inflater.inflate(layoutId, parent) { view, resid, _ ->
            if (started == generation) {
                pool.getOrPut(resid) { ArrayDeque() }.addLast(view)
            }
            callback?.onInflated(resid)
        }
    }

    /** One pre-inflated view of layoutId, or null when none is ready. */
    fun get(layoutId: Int): View? = pool[layoutId]?.removeFirstOrNull()

    /** Drops every pooled view, including those still being inflated. */
    fun clear() {
        generation++
        pool.clear()
    }
}
