/*
 * Reacts to an animator finishing or being cancelled, with the integer mode deciding which branch
 * runs. Any mode without its own case falls back to the adapter's default handling.
 */
package com.google.android.material.timepicker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import app.Logger2

import widget.SelectionChip
import widget.WeakViewAnimator

// mode picks the behaviour: 0 ends the animation on cancel, 1 logs on end, 2 restores full opacity on end.
class MultiModeAnimatorListener(
    val mode: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            0 -> animation.end()
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            1 -> Logger2.log("FloatingDialpadManager", "showFloatingDialpadAnimation end")
            2 -> {
                // Mode 2 casts the animator to WeakViewAnimator and reads its weakly held view. If
                // that view has already been collected, nothing is restored.
                val view = (animation as WeakViewAnimator).viewRef.get()
                if (view != null) {
                    // A SelectionChip is restored by setting its inner and background alpha to
                    // 255, the opaque end of the 0–255 scale, and redrawing it. Other views
                    // instead get their view alpha set to 1.
                    if (view is SelectionChip) {
                        view.setInternalsAlpha(255)
                        view.setBackgroundAlpha(255)
                        view.setSeslFullText(false)
                        view.invalidate()
                    } else {
                        view.alpha = 1f
                    }
                }
            }

            else -> super.onAnimationEnd(animation)
        }
    }
}
