/*
 * Updates a view group on each frame of a ValueAnimator, changing either its end margin or a blur
 * render effect, depending on kind.
 */
package app.calllog.animation

import android.animation.ValueAnimator
import android.graphics.RenderEffect
import android.graphics.Shader
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

class LayoutAnimationUpdater(private val kind: Int, private val target: ViewGroup) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Kind 0 animates the end margin of the target; every other kind animates its blur radius.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                // Here the animator must emit Int values, and Float values in the other branch;
                // the parameters must be ConstraintLayout ones, and assigning them back requests a
                // new layout.
                val marginEnd = animation.animatedValue as Int
                val layoutParams = this.target.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginEnd = marginEnd
                this.target.layoutParams = layoutParams
            }
            else -> {
                val f: Float = animation.animatedValue as Float
                // The same radius f is used on both axes, and DECAL tiling treats pixels outside
                // the view as transparent.
                this.target.setRenderEffect(
                    RenderEffect.createBlurEffect(f, f, Shader.TileMode.DECAL)
                )
            }
        }
    }
}
