package insets

import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation

/**
 * Moves [view] with a running animation of [deferredInsetTypes] (the IME): while it runs, the view
 * is translated by how far the deferred insets reach past the [persistentInsetTypes] ones (system
 * bars, cutout, navigation bars), clamped at zero, so the contact list's bottom navigation follows
 * the keyboard. When the animation ends the translation is cleared: the root's [InsetsDelegate]
 * then pads by the deferred types too (its half of the same pair).
 */
class InsetsAnimationCallback(
    val view: View,
    val persistentInsetTypes: Int,
    val deferredInsetTypes: Int,
) : WindowInsetsAnimation.Callback(DISPATCH_MODE_STOP) {

    init {
        require(persistentInsetTypes and deferredInsetTypes == 0) {
            "persistentInsetTypes and deferredInsetTypes can not contain any of the same WindowInsets.Type values"
        }
    }

    override fun onProgress(
        insets: WindowInsets,
        runningAnimations: MutableList<WindowInsetsAnimation>
    ): WindowInsets {
        val deferred = insets.getInsets(deferredInsetTypes)
        val persistent = insets.getInsets(persistentInsetTypes)
        val diff = Insets.max(Insets.subtract(deferred, persistent), Insets.NONE)
        view.translationX = (diff.left - diff.right).toFloat()
        view.translationY = (diff.top - diff.bottom).toFloat()
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimation) {
        view.translationX = 0f
        view.translationY = 0f
    }
}
