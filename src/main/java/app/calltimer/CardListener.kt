package app.calltimer

import androidx.recyclerview.widget.RecyclerView
import app.Logger2

/**
 * Queued by [CallLogItemAnimator.onRemoveFinished] while removals are still animating: once they
 * have all finished, swipe on the rows is turned off, as the animator does at once when nothing is
 * pending.
 */
class CardListener(val owner: CallLogItemAnimator) : RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    override fun onAnimationsFinished() {
        Logger2.i("CallLogListViewManager", "onRemoveFinished")
        owner.manager.setSwipeEnabled(false)
    }
}
