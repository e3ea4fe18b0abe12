package androidx.core.widget

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.dynamicanimation.animation.DynamicAnimation
import app.calllog.picker.CallLogPickerFragment2

/**
 * A merged spring-update listener (the project's own class under an obfuscated name beside the AndroidX widget
 * helpers). Kind 1: the call-log picker's search-field width spring (CallLogPickerFragment2.createSpringAnimation);
 * each frame sets the search view's width to the spring's value, so the field follows the spring from its own width
 * to the bottom layout's. SlideWidthCallback kind 0 sets MATCH_PARENT once the spring ends.
 */
class a0_2(private val kind: Int, private val target: Any) : DynamicAnimation.OnAnimationUpdateListener {
    override fun onAnimationUpdate(animation: DynamicAnimation<*>?, value: Float, velocity: Float) {
        // The kind fixes the target's type, and a mismatched target fails the cast.
        when (kind) {
            1 ->
                (target as CallLogPickerFragment2).searchView?.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = value.toInt()
                }
        }
    }
}
