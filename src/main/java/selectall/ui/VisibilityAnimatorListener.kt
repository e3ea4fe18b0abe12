/*
 * Reacts to an animator's start, cancel and end, with behaviour set by which constructor built it:
 * a DispatchHolder owner (index 0) or a SelectionAnimatorHost owner (index 1). For a
 * DispatchHolder it shows the primary view on start and sets it GONE on an uncancelled end. A
 * cancel restores the view as visible with a zero bottom margin. For a host, an uncancelled end
 * settles the host's state from the progress animator's final value. The cancelled flag carries a
 * cancel into onAnimationEnd, which the framework calls after onAnimationCancel.
 */
package selectall.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import app.dialer.DispatchHolder
import app.selection2.SelectionAnimatorHost

class VisibilityAnimatorListener private constructor(
    private val index: Int,
    private val owner: Any
) : AnimatorListenerAdapter() {
    /**
     * Index 0 resets this flag at start, while index 1 resets it at the end of a cancelled run.
     */
    private var cancelled = false

    constructor(owner: DispatchHolder) : this(0, owner)

    constructor(owner: SelectionAnimatorHost) : this(1, owner)

    override fun onAnimationCancel(animation: Animator) {
        when (index) {
            0 -> {
                ((owner as DispatchHolder).primary as View).visibility = View.VISIBLE
                val layoutParams = (owner.primary as View).getLayoutParams()
                (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
                (owner.primary as View).requestLayout()
                cancelled = true
            }

            else -> cancelled = true
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (index) {
            0 -> if (!cancelled) {
                ((owner as DispatchHolder).primary as View).visibility = View.GONE
            }

            else -> if (cancelled) {
                cancelled = false
            } else {
                // The progress animator must be Float-valued. A final 0f sets state 0 and calls
                // updateState(0); any other value, such as 1f, sets state 2 and redraws the host
                // view.
                if (((owner as SelectionAnimatorHost).progressAnimator.getAnimatedValue()) as Float == 0f) {
                    owner.state = 0
                    owner.updateState(0)
                } else {
                    owner.state = 2
                    owner.view.invalidate()
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (index) {
            0 -> {
                // Resetting here lets a reused listener still hide the view after an earlier
                // cancelled run.
                cancelled = false
                ((owner as DispatchHolder).primary as View).visibility = View.VISIBLE
            }

            else -> super.onAnimationStart(animation)
        }
    }
}
