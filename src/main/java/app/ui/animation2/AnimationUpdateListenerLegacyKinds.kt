/*
 * An animator update listener that, on every frame, casts target to the type its kind expects and
 * either pushes the animated value into it or redraws it. Kinds 0 and 1 take the animated Float, 2
 * and 3 work on drawables, and any other kind treats target as a SizedBuffer and redraws around
 * its action view. Kind is fixed at construction, so one instance always takes the same branch.
 */
package app.ui.animation2

import android.animation.ValueAnimator
import android.graphics.BlendMode
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.LinearInterpolator
import androidx.appcompat.graphics.drawable.SeslRecoilDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.actions.ListItemActionProvider
import loader.SizedBuffer
import app.calllog6.CallLogGroupTask
import app.ui.drawable.DrawableState
import app.panes.ListHolder
import app.ui.fade.FadeTarget
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout

// AnimationUpdateListener's kinds 0-3, the SizedBuffer default (else) and the SizedBuffer constructor: constructed
// by nothing here; this file stays out of the build.
internal class AnimationUpdateListenerLegacyKinds(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Kind 6 has no branch of its own, so a listener built here always takes the else path, with
     * the buffer as target.
     */
    constructor(buffer: SizedBuffer, view: View) : this(6, buffer)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            // The animated value is cast to Float, so the animator must produce floats (for
            // example one from ValueAnimator.ofFloat); an int animator would throw
            // ClassCastException here.
            0 -> (target as CallLogGroupTask).setAnimatedValue(animation.animatedValue as Float)
            1 -> {
                (target as FadeTarget).view.setAlpha(animation.animatedValue as Float)
            }
            2 -> {
                val listHolder = target as ListHolder
                // An ENABLED holder is only redrawn; in any other state the source's current value
                // goes to the active callback instead, and with no callback the frame does
                // nothing.
                if (listHolder.state == DrawableState.ENABLED) {
                    listHolder.invalidateSelf()
                } else {
                    val callback = listHolder.activeCallback
                    if (callback != null) {
                        callback.onValueChanged(listHolder.source.currentValue())
                    }
                }
            }
            3 -> {
                // Reads the drawable's shared interpolator; the value itself is not used here.
                val interpolator: LinearInterpolator = SeslRecoilDrawable.w
                val self = target as SeslRecoilDrawable
                val color = self.a()
                val shapeDrawable: Drawable? = self.findDrawableByLayerId(android.R.id.mask)
                // With a mask layer only that layer takes the color; without one, the whole
                // drawable is tinted in HARD_LIGHT blend mode.
                if (shapeDrawable != null) {
                    shapeDrawable.setTint(color)
                } else {
                    self.setTintBlendMode(BlendMode.HARD_LIGHT)
                    self.setTint(color)
                }
                // Redraws after either tint path so the new color shows on this frame.
                self.invalidateSelf()
            }
            else -> {
                val callback = target as SizedBuffer
                // The action view must be attached: a null parent fails the cast to View on the
                // next line.
                val parent: ViewParent? = (callback.actionProvider as ListItemActionProvider).actionView.parent
                val view = parent as View
                // The parent is invalidated so the area around the action view is redrawn, not
                // only the action view itself.
                view.invalidate()
            }
        }
    }
}
