/*
 * Passes the expanding flag to each of the scale animator's listeners, unless the animator is
 * disabled.
 */
package app.calllog.picker

import motion.ViewScaleAnimator

// Kind 1 of SlideWidthCallback (the scale animator's end): constructed by nothing here.
internal class SlideWidthCallbackLegacyKinds(private val kind: Int, private val target: Any) {
    fun onSlide(slideOffset: Float, isExpanding: Boolean) {
        // The when holds only an else, so every kind takes this same path.
        when (kind) {
            else ->
                (target as ViewScaleAnimator).let {
                    if (!it.isDisabled()) {
                        for (listener in it.listeners) {
                            listener.invoke(isExpanding)
                        }
                    }
                }
        }
    }
}
