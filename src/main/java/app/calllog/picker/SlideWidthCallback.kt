package app.calllog.picker

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.dynamicanimation.animation.DynamicAnimation

class SlideWidthCallback(
    private val kind: Int,
    private val target: Any,
) : DynamicAnimation.OnAnimationEndListener {
    /**
     * The end of the spring the picker's search-field width animation registers this on
     * (CallLogPickerFragment2.createSpringAnimation): the end value is the offset, and a spring that
     * ran to its end (not cancelled) counts as expanding.
     */
    override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) =
        onSlide(value, !canceled)

    fun onSlide(slideOffset: Float, isExpanding: Boolean) {
        // The kind fixes the target's type, and a mismatched target fails the cast. slideOffset is
        // not used.
        when (kind) {
            0 ->
                (target as CallLogPickerFragment2).searchView?.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }

        }
    }
}
