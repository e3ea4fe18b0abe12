/*
 * Builds, on each call, a 350 ms animator on the standard curve that moves the owner's primary
 * view's bottom margin between minus the selection_mode_height dimension and zero. Index 0 runs
 * toward zero and attaches AnimatorCallbacks. Any other index runs away from zero and attaches
 * VisibilityAnimatorListener, which sets the view GONE if the run ends without being cancelled.
 * Both directions push their values through BottomMarginAnimatorListener.
 */
package selectall.ui
import com.samsung.android.dialer.R

import android.animation.ValueAnimator
import android.view.View
import app.calendar.AnimationCurves
import app.dialer.DispatchHolder
import animation.AnimatorCallbacks

class BottomMarginAnimatorFactory(private val owner: DispatchHolder, private val index: Int) :
    Function0<ValueAnimator?> {
    override fun invoke(): ValueAnimator {
        when (index) {
            0 -> {
                // If the dimension resolves to 56 px, the margin runs from -56 to 0.
                val ofInt = ValueAnimator.ofInt(
                    -(owner.primary as View).getResources()
                        .getDimensionPixelSize(R.dimen.selection_mode_height),
                    0
                )
                ofInt.setInterpolator(AnimationCurves.standardCurve)
                ofInt.setDuration(350)
                ofInt.addUpdateListener(BottomMarginAnimatorListener(owner, 0))
                ofInt.addListener(AnimatorCallbacks(4, owner))
                return ofInt
            }

            else -> {
                // The reverse range, for example 0 to -56 for a 56 px dimension.
                val ofInt =
                    ValueAnimator.ofInt(
                        0,
                        -(owner.primary as View).getResources()
                            .getDimensionPixelSize(R.dimen.selection_mode_height)
                    )
                ofInt.setInterpolator(AnimationCurves.standardCurve)
                ofInt.setDuration(350)
                ofInt.addUpdateListener(BottomMarginAnimatorListener(owner, 1))
                ofInt.addListener(VisibilityAnimatorListener(owner))
                return ofInt
            }
        }
    }
}
