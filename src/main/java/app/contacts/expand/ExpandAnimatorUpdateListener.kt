/*
 * Sets the row's height and elevation on each frame of the 0-to-1 expand or collapse animation.
 * While expanding, it also passes the row's current overlap with the bottom view to the list.
 */
package app.contacts.expand

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.n0
import app.contacts.expand.ExpandListConfig
import app.contacts.expand.ExpandPreDrawListener
import androidx.appcompat.app.AppCompatActivity
import app.Logger2

class ExpandAnimatorUpdateListener(
    val activity: AppCompatActivity,
    val expandContainer: View,
    val startHeight: Int,
    val heightOffset: Int,
    val config: ExpandListConfig,
    val expanding: Boolean,
    val recyclerView: RecyclerView,
    val host: ExpandPreDrawListener,
    val bottomView: View?
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!activity.isFinishing) {
            val animatedFraction = animation.getAnimatedValue() as Float
            // startHeight is the height change and heightOffset is the starting height. For a row
            // growing from 200 to 500, a fraction of 0.5 gives 300 × 0.5 + 200 = 350.
            expandContainer.layoutParams.height = (startHeight * animatedFraction + heightOffset).toInt()

            // Elevation rises with the fraction when expanding and falls with it when collapsing,
            // reaching 0 at the end of a collapse.
            val zOffsetFraction = if (expanding) animatedFraction else 1 - animatedFraction
            expandContainer.translationZ = config.expandedTranslationZ * zOffsetFraction
            expandContainer.requestLayout()

            // Skipped at fraction 0 and while collapsing. The overlap is measured again on every
            // frame as the row grows.
            if (expanding && animatedFraction > 0) {
                recyclerView.n0(0, host.getOverlapHeight(bottomView), -1, -1, null)
            }
        } else {
            Logger2.warn("ContactListExpandAnimator", "activity.isFinishing()")
        }
    }
}
