/*
 * Applies each frame of a ValueAnimator to one target chosen by kind: text scaling, tab scrolling,
 * scrim alpha, callback delivery, paired alpha, or a stored fraction. kind and target are fixed
 * together at construction. A target of the wrong class, or an animator producing the wrong value
 * type, fails with a cast exception on the first frame.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.TextView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout

import app.recyclerview.FractionHolder
import app.recyclerview.ViewGroupHolder
import app.ui.holder.CallbackHolder

class AnimationUpdateDispatcher(
    val kind: Int,
    val target: Any?
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                // Kinds 0, 2, 4, 6 and 7 expect Float values; kinds 1, 3 and 5 expect Int.
                val scale = animator.animatedValue as Float
                val view = target as TextView
                view.scaleX = scale
                view.scaleY = scale
            }
            1 -> (target as TabLayout).scrollTo(animator.animatedValue as Int, 0)
            2 -> (target as TextInputLayout).G0.A(animator.animatedValue as Float)
            3 -> (target as CollapsingToolbarLayout).setScrimAlpha(animator.animatedValue as Int)
            4 -> {
                val fraction = animator.animatedValue as Float
                (target as BottomSheetBehavior<*>).s?.q(fraction)
            }
            5 -> (target as CallbackHolder).callback.invoke(animator.animatedValue as Int)
            6 -> (target as CallbackHolder).callback.invoke(animator.animatedValue as Float)
            7 -> {
                // Maps a 0–1 value to a 0–255 alpha by truncation, so 0.5f gives 127.
                val alpha = ((animator.animatedValue as Float) * 255f).toInt()
                val holder = target as ViewGroupHolder
                holder.firstView.setAlpha(alpha)
                holder.secondView.setAlpha(alpha)
                holder.parentView.invalidate()
            }
            else -> (target as FractionHolder).fraction = animator.animatedFraction
        }
    }
}
