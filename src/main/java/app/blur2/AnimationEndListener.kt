/*
 * Listens for an animator's end, clears the owner's fillAnimator if it still holds this animator,
 * and runs the callback only when the animation was not cancelled.
 */
package app.blur2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class AnimationEndListener(
    private val owner: ProjectionLayout,
    private val onEndCallback: (() -> Any?),
) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        // Identity check avoids clearing a newer animator assigned afterwards.
        if (owner.fillAnimator === animation) {
            owner.fillAnimator = null
        }
        if (!cancelled) {
            onEndCallback()
        }
    }
}
