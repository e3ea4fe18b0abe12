package androidx.core.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.animation2.SearchFilterHolder

/**
 * A merged animator listener (the project's own class under an obfuscated name beside the AndroidX
 * widget helpers, like a0_2). Kind 3: the end of the search filter panel's height animation
 * (SearchFilterHolder.animateFilterVisibility): the holder leaves its animating state and sets every
 * view from the filter state, so the panel ends with its final visibility and a wrap-content height.
 * A cancelled animation (the holder's cancelAnimation, or a tap that snaps to the final state) changes
 * nothing here: whoever cancelled it sets the views.
 *
 * Kind 14 (app.calllog10.ClickHandler, the older recents family that leaves reach) is not
 * written: it does nothing here.
 */
class b0_2(private val kind: Int, private val target: Any) : AnimatorListenerAdapter() {
    /** Set when the running animation was cancelled; one listener serves each new animation in turn. */
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (cancelled) return
        // The kind fixes the target's type, and a mismatched target fails the cast.
        when (kind) {
            3 -> {
                val holder = target as SearchFilterHolder
                if (holder.isAnimating) {
                    holder.isAnimating = false
                    holder.refreshVisibility()
                }
            }
        }
    }
}
