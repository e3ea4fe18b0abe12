/*
 * Copies each animation frame's Int value into host.d's layout height and requests a layout so the
 * view resizes frame by frame; both mode branches do the same work.
 */
package app.dialer.ui2

import android.animation.ValueAnimator
import android.view.View
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadSearchViewManager

class HeightAnimatorListener(
    val host: CoverScreenDialpadSearchViewManager,
    val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val params = (host.d as View).layoutParams

                // animatedValue must be an Int, as ValueAnimator.ofInt produces; a Float would
                // throw here.
                params.height = animation.animatedValue as Int

                (host.d as View).requestLayout()
            }
            else -> {
                val params = (host.d as View).layoutParams

                params.height = animation.animatedValue as Int

                (host.d as View).requestLayout()
            }
        }
    }
}
