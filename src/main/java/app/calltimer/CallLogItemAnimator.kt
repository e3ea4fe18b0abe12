/*
 * Animates call log rows only while the base animator's isEnabled is true. When it is false, each
 * animate call finishes the holder at once and returns false, and every duration reports zero.
 * Removals also reach the list manager: a finished removal with none pending turns swiping off,
 * and a starting removal notifies the search controller.
 */
package app.calltimer

import app.calllog6.CallLogListViewManager
import app.Logger2
import app.selection2.SimpleItemAnimatorBase
import androidx.recyclerview.widget.RecyclerView

class CallLogItemAnimator(
    val manager: CallLogListViewManager
) : SimpleItemAnimatorBase() {
    /** Set by the list's swipe helper while a row is partly swiped (not at rest, not fully out). */
    var isSwiping: Boolean = false

    /**
     * Returning false tells RecyclerView that nothing was queued for runPendingAnimations.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        if (isEnabled) {
            super.animateAdd(holder)
            return true
        } else {
            dispatchAnimationFinished(holder)
            return false
        }
    }

    override fun animateChange(
        pivot: RecyclerView.ViewHolder?,
        outView: RecyclerView.ViewHolder?,
        start: Int,
        px: Int,
        pt: Int,
        py: Int
    ): Boolean {
        if (isEnabled) {
            return super.animateChange(pivot, outView, start, px, pt, py)
        } else {
            // outView must be non-null here, or the !! throws. pivot is finished separately only
            // when it is a different holder, so no holder is dispatched twice.
            dispatchAnimationFinished(outView!!)
            if (pivot != null && pivot !== outView) {
                dispatchAnimationFinished(pivot)
            }
            return false
        }
    }

    override fun animatePersistence(holder: RecyclerView.ViewHolder, start: Int, px: Int, pt: Int, py: Int): Boolean {
        if (isEnabled) {
            return super.animatePersistence(holder, start, px, pt, py)
        } else {
            dispatchAnimationFinished(holder)
            return false
        }
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        if (isEnabled) {
            super.animateRemove(holder)
            return true
        } else {
            onRemoveFinished(holder)
            dispatchAnimationFinished(holder)
            return false
        }
    }

    /**
     * Enabled durations in milliseconds are add 200, change and move 400, and remove 100.
     */
    override fun getAddDuration(): Long {
        return if (isEnabled) 200L else 0L
    }

    override fun getChangeDuration(): Long {
        return if (isEnabled) 400L else 0L
    }

    override fun getMoveDuration(): Long {
        return if (isEnabled) 400L else 0L
    }

    override fun getRemoveDuration(): Long {
        return if (isEnabled) 100L else 0L
    }

    /**
     * If removals are still pending, a CardListener for this animator is queued, and swiping stays
     * as it is.
     */
    override fun onRemoveFinished(item: RecyclerView.ViewHolder) {
        if (isEnabled) {
            val callback = CardListener(this)
            if (!hasPendingRemovals()) {
                Logger2.i("CallLogListViewManager", "onRemoveFinished")
                manager.setSwipeEnabled(false)
            } else {
                pendingRemovals.add(callback)
            }
        }
    }

    /**
     * This runs whether or not animations are enabled, and a null search controller is simply
     * skipped.
     */
    override fun onRemoveStarting(item: RecyclerView.ViewHolder) {
        Logger2.i("CallLogListViewManager", "onRemoveStarting")
        val searchController = manager.searchController
        if (searchController != null) {
            searchController.onRemoveStarting()
        }
    }
}
