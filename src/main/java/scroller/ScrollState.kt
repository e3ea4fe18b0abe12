package scroller

import app.callhistory.CallHistorySelectController

/**
 * A state of the index scroller's section indicator (CallHistorySelectController, fast scroller
 * role). The controller calls [onExit] on the old state and [onEnter] on the new one when it
 * changes state, and [onScrolled] on the current one after each section update.
 */
interface ScrollState {
    fun onEnter(controller: CallHistorySelectController)

    fun onExit(controller: CallHistorySelectController)

    /** [state] is the list's scroll state (0 idle, 1 dragging, 2 settling). */
    fun onScrolled(controller: CallHistorySelectController, state: Int, delta: Int, fromUser: Boolean)
}
