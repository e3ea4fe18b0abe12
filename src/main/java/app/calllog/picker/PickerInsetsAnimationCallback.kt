package app.calllog.picker

import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation

/**
 * CallLogPickerFragment calls it InsetsAnimationCallback (import alias). It has its own name here
 * because the older picker copy, CallLogPickerViewManager, would otherwise take it for the
 * app.insets class it imports.
 *
 * Moves the picker's floating bottom layout with the keyboard. The picker's root (action_bar_root,
 * InsetsPaddingParams) pads by the system bars, cutout and navigation bar, and by the IME only once an
 * IME animation has ended. While that animation runs, the bottom layout is translated by how far the
 * IME reaches past those persistent insets, clamped at zero; the same reckoning as
 * insets.InsetsAnimationCallback for the contact list's bottom navigation. At the end the translation
 * is cleared, because the root's padding then holds the keyboard. Applied insets are handled as the
 * view would handle them itself. The fragment and its root view are the owners the layout belongs to.
 */
class PickerInsetsAnimationCallback(
    val view: View,
    val fragment: CallLogPickerFragment,
    val rootView: View,
) : WindowInsetsAnimation.Callback(DISPATCH_MODE_STOP), View.OnApplyWindowInsetsListener {

    private val persistentInsetTypes =
        WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars()
    private val deferredInsetTypes = WindowInsets.Type.ime()

    override fun onProgress(
        insets: WindowInsets,
        runningAnimations: MutableList<WindowInsetsAnimation>
    ): WindowInsets {
        val deferred = insets.getInsets(deferredInsetTypes)
        val persistent = insets.getInsets(persistentInsetTypes)
        val diff = Insets.max(Insets.subtract(deferred, persistent), Insets.NONE)
        view.translationY = (diff.top - diff.bottom).toFloat()
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimation) {
        if (animation.typeMask and deferredInsetTypes != 0) {
            view.translationY = 0f
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets = v.onApplyWindowInsets(insets)
}
