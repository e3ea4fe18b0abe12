/*
 * Reacts to focus changes on one of two search fields, with kind choosing how the anchor and
 * target are read. For kind 0, the target is the picker fragment. Gaining focus expands its search
 * view. Losing focus fades the magnifier back in over 100 ms and springs the field to its target
 * width, and either way the hosting activity is then told that setup finished. For any other kind,
 * the target is the underline under a speed-dial edit text, and its colour and height switch
 * between the focused and unfocused resources.
 */
package app.calllog.picker

import app.calllog.animation.ViewAnimationUpdater as ViewAnimatorUpdateListener
import android.animation.ValueAnimator
import android.view.View
import com.samsung.android.dialer.R
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import app.calls.FragmentHostActivity as BaseActivity

/**
 * anchor and target are cast on every focus change according to kind, so a pair that does not
 * match its kind throws at the first focus change.
 */
class FocusChangeHandler(
    private val kind: Int,
    private val anchor : View,
    private val target: Any,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> (target as CallLogPickerFragment2).let { fragment ->
                val searchView = anchor as ContactSearchView
                if (hasFocus) {
                    fragment.searchView?.let { fragment.expandSearchView(it) }
                } else {
                    fragment.searchView?.let { fragmentSearchView ->
                        val magIcon: View = fragmentSearchView.findViewById<View>(R.id.search_mag_icon)!!
                        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                        animator.duration = 100L
                        animator.addUpdateListener(ViewAnimatorUpdateListener(magIcon, 3))
                        animator.addListener(ContactSearchViewAnimatorListener(fragmentSearchView, 0))
                        animator.start()
                        val targetWidth = fragment.getSearchViewTargetWidth()
                        // -1 means no target width is known. The spring runs only when the current
                        // width differs, and it starts from that current width.
                        if (targetWidth != -1 && fragmentSearchView.width != targetWidth) {
                            val widthAnimator = fragment.getSearchViewWidthAnimator()
                            widthAnimator.setStartWidth(fragmentSearchView.width)
                            widthAnimator.animateTo(targetWidth)
                        }
                    }
                }
                (searchView.context as BaseActivity).onSetupFinished()
            }
            else -> (target as View).let {
                val editText = anchor as SpeedDialSearchEditText
                val layoutParams = it.layoutParams
                if (hasFocus) {
                    it.setBackgroundColor(editText.context.getColor(R.color.selected_textfield_line_color))
                    layoutParams.height = editText.context.resources
                        .getDimensionPixelOffset(R.dimen.c_spdl_edittext_underline_height_focus)
                } else {
                    it.setBackgroundColor(editText.context.getColor(R.color.unselected_textfield_line_color))
                    layoutParams.height = editText.context.resources
                        .getDimensionPixelOffset(R.dimen.c_spdl_edittext_underline_height_unfocus)
                }
                // Assigning layoutParams back requests a new layout, so the height change takes
                // effect.
                it.layoutParams = layoutParams
            }
        }
    }
}

/*
 * Kind 0's picker view manager under the names the handler uses: gaining focus runs the
 * view manager's own expand (animateSearchIcon: the magnifier fades out, the field springs to the
 * bottom layout's width); losing it fades the magnifier back in (the same updater and listener,
 * kind 0 = shown at start) and springs the field back to its unfocused width (getSearchViewWidth)
 * with the view manager's width spring (createSpringAnimation, whose updates set the field width).
 */
private typealias ContactSearchViewAnimatorListener = SearchViewAnimatorListener

private fun CallLogPickerFragment2.expandSearchView(searchView: ContactSearchView) = animateSearchIcon(searchView)

private fun CallLogPickerFragment2.getSearchViewTargetWidth(): Int = getSearchViewWidth()

private fun CallLogPickerFragment2.getSearchViewWidthAnimator(): androidx.dynamicanimation.animation.SpringAnimation =
    createSpringAnimation()

/**
 * Spring values are floats, so the pixel width is converted before use.
 */
private fun androidx.dynamicanimation.animation.SpringAnimation.setStartWidth(width: Int) {
    setStartValue(width.toFloat())
}

private fun androidx.dynamicanimation.animation.SpringAnimation.animateTo(width: Int) {
    animateToFinalPosition(width.toFloat())
}
