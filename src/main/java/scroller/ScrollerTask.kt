package scroller

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.callhistory.CallHistorySelectController
import androidx.recyclerview.widget.SeslRecyclerViewFastScroller

/**
 * Work of the index scroller, by kind; also usable as the end listener of an animator.
 * Kind 1: the hide animation ended: the indicator's shown text and layout are cleared.
 */
class ScrollerTask(val controller: CallHistorySelectController, val kind: Int) : AnimatorListenerAdapter(), Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val scroller = controller.host as SeslRecyclerViewFastScroller
                scroller.removeCallbacks(scroller.textSwapRunnable)
                scroller.shownText = ""
                scroller.shownLayout = null
                scroller.animator = null
                scroller.invalidate()
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // A cancelled hide (the indicator was shown again) leaves no animator to end on.
        val scroller = controller.host as SeslRecyclerViewFastScroller
        if (scroller.animator === animation) {
            run()
        }
    }
}
