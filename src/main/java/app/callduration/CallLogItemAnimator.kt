package app.callduration

import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import calllog.ui.CallLogListViewManager
import y5.m_2

/**
 * Every override branches on d: when true it keeps the superclass behaviour and timings; when
 * false it passes the holder to c or o, returns false, and every duration below is 0.
 */
class CallLogItemAnimator(val presenter: CallLogListViewManager) : m_2() {

    override fun k(holder: RecyclerView.ViewHolder): Boolean {
        // The superclass result is ignored; this branch always returns true.
        if (d) {
            super.k(holder)
            return true
        }
        c(holder)
        return false
    }

    override fun l(
        oldHolder: RecyclerView.ViewHolder?,
        newHolder: RecyclerView.ViewHolder?,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        if (d) {
            return super.l(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop)
        }
        c(newHolder)
        return false
    }

    override fun m(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (d) {
            return super.m(holder, fromX, fromY, toX, toY)
        }
        c(holder)
        return false
    }

    override fun n(holder: RecyclerView.ViewHolder): Boolean {
        // The superclass result is ignored; this branch always returns true.
        if (d) {
            super.n(holder)
            return true
        }
        o(holder)
        return false
    }

    override fun p(item: RecyclerView.ViewHolder) {
        // When d is false nothing is queued.
        if (d) {
            g(RemoveFinishedCallback(this))
        }
    }

    override fun q(item: RecyclerView.ViewHolder?) {
        Logger2.log("CallLogListViewManager", "onRemoveStarting")
    }

    override fun v(): Long {
        if (d) {
            return 200L
        }
        return 0L
    }

    override fun w(): Long {
        if (d) {
            return 400L
        }
        return 0L
    }

    override fun x(): Long {
        if (d) {
            return 400L
        }
        return 0L
    }

    override fun y(): Long {
        if (d) {
            return 100L
        }
        return 0L
    }
}
