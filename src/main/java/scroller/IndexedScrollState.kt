package scroller

import app.callhistory.CallHistorySelectController
import androidx.recyclerview.widget.SeslRecyclerViewFastScroller

/**
 * The index scroller's indicator states other than dragging, by kind (the controller keeps one of
 * each): 1 idle (the indicator fades out and stays hidden), 0 shown while the list is dragged,
 * 2 shown while the list settles after a fling.
 */
class IndexedScrollState(val kind: Int) : ScrollState {

    override fun onEnter(controller: CallHistorySelectController) {
        if (kind == 1) {
            controller.startHideAnimation()
        } else {
            // Shown again: a pending fade-out no longer applies.
            val scroller = controller.host as SeslRecyclerViewFastScroller
            scroller.cancelAnimation()
            scroller.invalidate()
        }
    }

    override fun onExit(controller: CallHistorySelectController) {
    }

    override fun onScrolled(controller: CallHistorySelectController, state: Int, delta: Int, fromUser: Boolean) {
        val target: ScrollState = when {
            fromUser -> controller.selectAllView as ScrollState
            state == 1 -> controller.selectAll as ScrollState
            state == 2 -> controller.toolbar as ScrollState
            else -> controller.bottomNavi as ScrollState
        }
        controller.setState(target)
    }
}
