/*
 * Feeds each frame of a ValueAnimator into the floating bottom layout: the animated Float becomes
 * its transitionAlpha. Mode 0 and every other mode run the same code.
 */
package app.dialer.ui

import android.animation.ValueAnimator
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout

class AlphaUpdateListener(private val layout: DialtactsFloatingBottomLayout,
                          private val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                DialtactsFloatingBottomLayout.fadeInterpolator
                // The cast assumes a Float animator, such as the ones BottomLayoutAction builds.
                layout.transitionAlpha = animation.animatedValue as Float
            }
            else -> {
                DialtactsFloatingBottomLayout.fadeInterpolator
                layout.transitionAlpha = animation.animatedValue as Float
            }
        }
    }
}
