/*
 * Runs animator listener callbacks by kind, casting data and target to the types that kind needs,
 * so a mismatched pair throws on cast. Kind 3 forwards start, cancel and end to a ProfileSource.
 * Kind 4 adds the animator to the host's active list on start. On end, any kind other than 0 to 3
 * removes the animator from both the target list and the host list.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import app.calllog8.ProfileSource
import app.calllog8.ViewTransitionCache
import collection.ActiveAnimatorList
import motion.DelayedValueAnimator
import transition.AnimatorHost

class AnimatorCallback(
    val kind: Int,
    val data: Any?,
    val target: Any?
) : AnimatorListenerAdapter() {

    // Same as the primary constructor, with target and data given in the opposite order.
    constructor(kind: Int, target: Any?, data: Any?, targetFirst: Boolean) : this(kind, data, target)

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            3 -> (target as ProfileSource).onStarted()
            4 -> (data as AnimatorHost).activeAnimators.add(animation)
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            3 -> (target as ProfileSource).onCancelled()
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                // Kind 0 hides the overlay, then slides its y back to 0 over 400 ms, using the
                // interpolator passed as target.
                val stub = data as AppContext
                stub.overlay.hide()
                val restore = ObjectAnimator.ofFloat(stub.overlay, "y", 0.0f)
                restore.duration = 400L
                restore.interpolator = target as PathInterpolator
                restore.start()
                super.onAnimationEnd(animation)
            }
            1 -> {
                val delayed = target as DelayedValueAnimator
                // The reference is cleared only while it still holds this animation, so a newer
                // animator stored in the meantime is kept.
                if (delayed.animator === animation) {
                    delayed.animator = null
                }
                val finish = data as Function0<Any?>?
                if (finish != null) {
                    finish()
                }
            }
            2 -> {
                val editor = ViewTransitionCache.animators
                val view = target as View
                // The shared cache entry is removed only if it still maps this view to the
                // animator given as data.
                if (editor[view] === data) {
                    editor.remove(view)
                }
            }
            3 -> (target as ProfileSource).onFinished()
            else -> {
                (target as ActiveAnimatorList).remove(animation)
                (data as AnimatorHost).activeAnimators.remove(animation)
            }
        }
    }
}
