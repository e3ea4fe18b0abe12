/*
 * Forwards each frame of a value animator to one of several targets, with the integer kind picking
 * both the target type and how the frame is read. Most kinds cast the animated value to Int or
 * Float, so the animator must be built with the matching value type or the cast fails on the first
 * frame. Kind 7 alone reads the animated fraction instead.
 */
package animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout

import app.selection2.P

class AnimatorUpdateDispatcher(val kind: Int, val target: Any) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val intValue: Int = animator.animatedValue as Int
                (target as CollapsingToolbarLayout).setScrimAlpha(intValue)
            }

            1 -> {
                val floatValue: Float = animator.animatedValue as Float
                // Nothing happens when i is null. j and q are written, and the drawable
                // invalidated, only when the value changes, so repeated equal frames cause no
                // redraw.
                val drawable = (target as BottomSheetBehavior<*>).i
                if (drawable != null) {
                    val drawableState = drawable.m
                    if (drawableState.j != floatValue) {
                        drawableState.j = floatValue
                        drawable.q = true
                        drawable.invalidateSelf()
                    }
                }
            }

            2 -> {
                val floatValue: Float = animator.animatedValue as Float
                val textView: View = target as TextView
                textView.scaleX = floatValue
                textView.scaleY = floatValue
            }

            3 -> {
                val textHelper = (target as TextInputLayout).G0
                textHelper.p(animator.animatedValue as Float)
            }

            // Kinds 4 and 5 hand the value to the same q and differ only in reading it as Int or
            // Float.
            4 -> (target as n1.d).q.invoke(animator.animatedValue as Int)
            5 -> (target as n1.d).q.invoke(animator.animatedValue as Float)
            6 -> {
                val floatValue: Float = animator.animatedValue as Float
                // Maps 0..1 to 0..255 by truncation, e.g. 0.5 gives 127.5 and then 127. Both
                // drawables get the same alpha.
                val alpha: Int = (floatValue * 255.0f).toInt()
                val fastScroller: o1.l_2 = target as o1.l_2
                fastScroller.c.setAlpha(alpha)
                fastScroller.d.setAlpha(alpha)
                fastScroller.s.invalidate()
            }

            7 -> {
                val itemAnimator: o1.r_2 = (target as o1.r_2)
                // Uses the fraction, which does not depend on the animator's value type.
                itemAnimator.m = animator.animatedFraction
            }

            else -> {
                val floatValue: Float = animator.animatedValue as Float
                val view: P = (target as P)
                view.w = floatValue
                view.invalidate()
            }
        }
    }
}
