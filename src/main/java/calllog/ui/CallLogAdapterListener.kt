package calllog.ui

import android.view.View

/**
 * What the call log adapter's rows ask of the list that owns them (CallLogListViewManager): whether
 * rows take swipe and click handlers, a pre-inflated row view, and the action-mode manager a
 * shift-click selects through.
 */
interface CallLogAdapterListener {
    /** The list's action-mode manager; a mouse shift-click starts action mode through it. */
    val otherManager: CallLogActionModeManager

    /** False leaves the rows without touch, click and context handlers. */
    fun supportsSwipe(): Boolean

    /** A row view inflated ahead of time for layoutId, or null when none is ready. */
    fun getPreInflatedView(layoutId: Int): View?
}
