package app.selection2

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * The list item animator of the call log: the platform's DefaultItemAnimator that can be switched
 * off (isEnabled), with moves routed through animatePersistence, and callbacks that wait until the
 * running remove animations have finished.
 */
open class SimpleItemAnimatorBase : DefaultItemAnimator() {

    /** While false, subclasses finish every holder at once instead of animating it. */
    var isEnabled: Boolean = true

    /**
     * Callbacks to run once no animation is running. A callback added while nothing runs is run
     * at once.
     */
    val pendingRemovals = PendingCallbacks()

    inner class PendingCallbacks {
        fun add(listener: RecyclerView.ItemAnimator.ItemAnimatorFinishedListener) {
            isRunning(listener)
        }
    }

    fun hasPendingRemovals(): Boolean = isRunning

    /** A holder keeps its item and only moves from (fromX, fromY) to (toX, toY). */
    open fun animatePersistence(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        return super.animateMove(holder, fromX, fromY, toX, toY)
    }

    final override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        return animatePersistence(holder, fromX, fromY, toX, toY)
    }
}
