package app.callduration

import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import calllog.ui.CallLogListViewManager
import app.selection2.SimpleItemAnimatorBase

/**
 * Every override branches on isEnabled: when true it keeps the superclass behaviour and timings; when
 * false it passes the holder to c or o, returns false, and every duration below is 0.
 */
class CallLogItemAnimator(@JvmField val presenter: CallLogListViewManager) : SimpleItemAnimatorBase() {

    /**
     * Whether a row of the list is being swiped; the swipe callback clears it once a swipe is
     * released (CallLogSwipeCallback.isSwipeable), as the recents animator's isSwiping is kept.
     */
    var swipeActive: Boolean = false

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // The superclass result is ignored; this branch always returns true.
        if (isEnabled) {
            super.animateAdd(holder)
            return true
        }
        dispatchAnimationFinished(holder)
        return false
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder?,
        newHolder: RecyclerView.ViewHolder?,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        if (isEnabled) {
            return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop)
        }
        if (oldHolder != null && oldHolder !== newHolder) {
            dispatchAnimationFinished(oldHolder)
        }
        dispatchAnimationFinished(newHolder!!)
        return false
    }

    override fun animatePersistence(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (isEnabled) {
            return super.animatePersistence(holder, fromX, fromY, toX, toY)
        }
        dispatchAnimationFinished(holder)
        return false
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // The superclass result is ignored; this branch always returns true.
        if (isEnabled) {
            super.animateRemove(holder)
            return true
        }
        dispatchAnimationFinished(holder)
        return false
    }

    override fun onRemoveFinished(item: RecyclerView.ViewHolder) {
        // When isEnabled is false nothing is queued.
        if (isEnabled) {
            isRunning(RemoveFinishedCallback(this))
        }
    }

    override fun onRemoveStarting(item: RecyclerView.ViewHolder) {
        Logger2.log("CallLogListViewManager", "onRemoveStarting")
    }

    override fun getAddDuration(): Long {
        if (isEnabled) {
            return 200L
        }
        return 0L
    }

    override fun getChangeDuration(): Long {
        if (isEnabled) {
            return 400L
        }
        return 0L
    }

    override fun getMoveDuration(): Long {
        if (isEnabled) {
            return 400L
        }
        return 0L
    }

    override fun getRemoveDuration(): Long {
        if (isEnabled) {
            return 100L
        }
        return 0L
    }
}
