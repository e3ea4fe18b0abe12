package insets

import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation

/**
 * Pads the view it is set on (as its insets listener and insets animation callback) by the
 * window insets of [persistentInsetTypes] or [deferredInsetTypes]: system bars, cutout and
 * navigation bars, and the IME. While an animation of a deferred type runs, only the persistent
 * types pad the view, so the animation can move the content; when it ends the last insets are
 * applied again, now with the deferred types. The insets are consumed.
 */
open class InsetsDelegate(
    val persistentInsetTypes: Int,
    val deferredInsetTypes: Int,
) : WindowInsetsAnimation.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE), View.OnApplyWindowInsetsListener {

    private var view: View? = null
    private var lastWindowInsets: WindowInsets? = null
    private var deferredInsets = false

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        view = v
        lastWindowInsets = insets
        val types = if (deferredInsets) persistentInsetTypes else persistentInsetTypes or deferredInsetTypes
        val typeInsets = insets.getInsets(types)
        v.setPadding(typeInsets.left, typeInsets.top, typeInsets.right, typeInsets.bottom)
        return WindowInsets.CONSUMED
    }

    override fun onPrepare(animation: WindowInsetsAnimation) {
        if (animation.typeMask and deferredInsetTypes != 0) {
            deferredInsets = true
        }
    }

    override fun onProgress(
        insets: WindowInsets,
        runningAnimations: MutableList<WindowInsetsAnimation>,
    ): WindowInsets = insets

    override fun onEnd(animation: WindowInsetsAnimation) {
        if (deferredInsets && animation.typeMask and deferredInsetTypes != 0) {
            deferredInsets = false
            val insets = lastWindowInsets
            val target = view
            if (insets != null && target != null) {
                target.dispatchApplyWindowInsets(insets)
            }
        }
    }
}
