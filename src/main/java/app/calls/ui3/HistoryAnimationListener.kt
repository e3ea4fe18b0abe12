/*
 * Drives a fragment's layout around animations, with mode choosing between two paths. In mode 0,
 * the start calls applyBottomMargin, and the end posts a DispatchTask to the bottom navigation
 * view so it runs after the current frame's work. In other modes, the start records the bottom
 * edge of the last selected row and the list height left above the navigation bar. The end sets
 * the list's bottom margin to the navigation height and marks an update as pending. Repeats are
 * ignored in every mode.
 */
package app.calls.ui3

import android.view.ViewGroup
import android.view.animation.Animation
import androidx.lifecycle.DispatchTask
import app.calls.ui3.GalsaLioFragment as HistoryFragment

// Mode 0 handles the bottom navigation animation, any other mode the history list animation
class HistoryAnimationListener(
    val fragment: HistoryFragment,
    val mode: Int
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
        when (mode) {
            0 -> return
            else -> return
        }
    }

    override fun onAnimationStart(animation: Animation) {
        when (mode) {
            0 -> {
                HistoryFragment.applyBottomMargin(this.fragment)
            }
            else -> {
                val fragment = this.fragment
                val parentView = fragment.historyListView
                // If the last selected row is not laid out, nothing is recorded. For a row at
                // y=300 with height 120, scaleFactor becomes 420; for a list height of 1800 and
                // navigation height of 150, savedOffset becomes 1650.
                val viewHolder = parentView.findViewHolderForLayoutPosition(fragment.lastSelectedPosition) ?: return
                val itemView = viewHolder.itemView
                fragment.scaleFactor = itemView.y + itemView.height
                fragment.savedOffset = fragment.historyListView.height - fragment.bottomNavigationHeight
            }
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        when (mode) {
            0 -> {
                val fragment = this.fragment
                val bottomNavView = fragment.bottomNavigationView
                bottomNavView.post(DispatchTask(18, fragment))
            }
            else -> {
                val fragment = this.fragment
                val params = fragment.historyListView.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(0, 0, 0, fragment.bottomNavigationHeight)
                fragment.historyListView.setLayoutParams(params)
                // hasPendingUpdate is set only after the margin change, on this non-zero mode
                // path.
                fragment.hasPendingUpdate = true
            }
        }
    }
}
