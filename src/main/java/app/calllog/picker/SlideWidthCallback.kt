package app.calllog.picker

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import motion.ViewScaleAnimator
import slide.SlideListener

class SlideWidthCallback(
    private val kind: Int,
    private val target: Any,
) : SlideListener {
    override fun onSlide(slideOffset: Float, isExpanding: Boolean) {
        // The kind fixes the target's type, and a mismatched target fails the cast. slideOffset is
        // not used.
        when (kind) {
            0 ->
                (target as CallLogPickerFragment2).searchView?.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }

            else ->
                (target as ViewScaleAnimator).let {
                    // A disabled animator notifies no listeners.
                    if (!it.isDisabled()) {
                        for (listener in it.listeners) {
                            listener.invoke(isExpanding)
                        }
                    }
                }
        }
    }
}
