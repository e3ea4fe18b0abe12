/*
 * Finishes a pane slide on a TwoPaneController, and the constructor chosen sets which pane it
 * finishes. Passing the controller first selects mode 0, which settles the right pane and may call
 * the controller's pane listener. Passing the flag first selects mode 1, which settles the left
 * pane and may hide it. Only the end callback does any work.
 */
package app.pane

import android.animation.Animator
import android.view.View

internal class PaneAnimatorListener private constructor(
    private val mode: Int,
    private val controller: TwoPaneController,
    private val hideLeftPane: Boolean,
) : Animator.AnimatorListener {

    /**
     * Mode 0 clears the right pane's slide, and it calls paneListener only when the left pane
     * stays shown, so the listener must be set in that case or the !! throws.
     */
    constructor(controller: TwoPaneController, hideLeftPane: Boolean) : this(0, controller, hideLeftPane)

    constructor(hideLeftPane: Boolean, controller: TwoPaneController) : this(1, controller, hideLeftPane)

    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            0 -> {}
            1 -> {}
        }
        return
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                controller.rightPane.translationX = 0f
                if (!hideLeftPane) {
                    controller.paneListener!!.invoke()
                }
            }

            else -> {
                if (hideLeftPane) controller.leftPane.visibility = View.GONE
                // Translation is cleared whether or not the pane was hidden, so a later show
                // starts from its resting position.
                controller.leftPane.translationX = 0f
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            0 -> {}
            1 -> {}
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {}
            1 -> {}
        }
    }

    private fun notifyAnimationDone(animation: Animator) {}

    private fun dispatchTransitionStart(animation: Animator) {}
    private fun dispatchTransitionEnd(animation: Animator) {}
    private fun resetPaneState(animation: Animator) {}

    private fun restorePaneState(animation: Animator) {}
    private fun applyPaneVisibility(animation: Animator) {}

}
