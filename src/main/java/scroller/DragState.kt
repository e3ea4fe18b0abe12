package scroller

import app.callhistory.CallHistorySelectController
import androidx.recyclerview.widget.SeslRecyclerViewFastScroller

/**
 * The index scroller's indicator while the user drags the scroller itself: shown, and back to
 * idle once the list comes to rest without the user's hand on it.
 */
class DragState(val controller: CallHistorySelectController) : ScrollState {

    override fun onEnter(controller: CallHistorySelectController) {
        val scroller = controller.host as SeslRecyclerViewFastScroller
        scroller.cancelAnimation()
        scroller.invalidate()
    }

    override fun onExit(controller: CallHistorySelectController) {
    }

    override fun onScrolled(controller: CallHistorySelectController, state: Int, delta: Int, fromUser: Boolean) {
        if (!fromUser && state == 0) {
            controller.setState(controller.bottomNavi as ScrollState)
        }
    }
}
