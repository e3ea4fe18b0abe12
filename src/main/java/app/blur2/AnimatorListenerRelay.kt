/*
 * Relays animator callbacks to a ViewStateHolder. With flag 0 only the start callback acts, by
 * setting the holder's state, and end, cancel and repeat do nothing. Any other flag passes each of
 * the four callbacks to every listener in the holder's animatorListeners, in iteration order, with
 * the same Animator.
 */
package app.blur2

import android.animation.Animator
import android.animation.Animator.AnimatorListener

/**
 * Animator listener. With flag 0 it updates [owner]'s state when the animation starts;
 * otherwise it forwards every callback to [owner]'s listeners.
 */
@Suppress("UNCHECKED_CAST")
class AnimatorListenerRelay(
    val owner: ViewStateHolder,
    val apiLogFullHeightFlag: Int
) : AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        when (apiLogFullHeightFlag) {
            0 -> {
                // State 1 is chosen only when progress equals 1.0f exactly. For example, 0.999f or
                // 0.5f both give state 2. The false argument is passed to updateState as it is.
                owner.updateState(if (owner.progress == 1.0f) 1 else 2, false)
            }

            else -> {
                // The same animation object reaches every listener, and a listener that throws
                // stops the loop for the listeners after it.
                for (listener in owner.animatorListeners) {
                    listener.onAnimationStart(animation)
                }
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (apiLogFullHeightFlag) {
            0 -> {}

            else -> {
                for (listener in owner.animatorListeners) {
                    listener.onAnimationEnd(animation)
                }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (apiLogFullHeightFlag) {
            0 -> {}
            else -> {
                for (listener in owner.animatorListeners) {
                    listener.onAnimationCancel(animation)
                }
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (apiLogFullHeightFlag) {
            0 -> {}
            else -> {
                for (listener in owner.animatorListeners) {
                    listener.onAnimationRepeat(animation)
                }
            }
        }
    }
}
