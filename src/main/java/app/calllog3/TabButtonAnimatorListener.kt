/*
 * Reacts to a tab button's ripple animator, with mode choosing the behaviour. In mode 0, an end or
 * a cancel turns the ripple off and refreshes the drawable state unless the button is still
 * pressed. In any other mode, the start clears the pending-hide flag. At the end it either starts
 * the hide animation or, while the button is pressed, only marks the hide as pending.
 */
package app.calllog3

import android.animation.Animator
import com.samsung.android.dialer.tab.view.TabButton

class TabButtonAnimatorListener(
    private val tabButton: TabButton,
    private val mode: Int
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator) {
        when (mode) {
            0 -> {
                tabButton.rippleActive = false
                if (!tabButton.buttonPressed) {
                    tabButton.refreshDrawableState()
                }
            }

            else -> {
            }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (mode) {
            0 -> {
                tabButton.rippleActive = false
                if (!tabButton.buttonPressed) {
                    tabButton.refreshDrawableState()
                }
            }

            else -> {
                if (!tabButton.buttonPressed) {
                    tabButton.startRippleHideAnimation()
                } else {
                    tabButton.rippleHidePending = true
                }
            }
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        when (mode) {
            0 -> {
            }

            else -> {
                tabButton.rippleHidePending = false
            }
        }
    }
}
