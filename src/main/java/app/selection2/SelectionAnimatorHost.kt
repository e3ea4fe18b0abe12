package app.selection2

import android.animation.ValueAnimator
import android.view.View

/**
 * The selection view whose hide animation selectall.ui.VisibilityAnimatorListener (its second
 * constructor) finishes: the members that listener reads and sets, written from that use. When
 * the progress animator ends at 0 the listener puts state 0 through updateState; otherwise it
 * sets state 2 and redraws view.
 */
interface SelectionAnimatorHost {
    val progressAnimator: ValueAnimator
    var state: Int
    fun updateState(state: Int)
    val view: View
}
