/*
 * Drives a tab button's background from a ValueAnimator. Modes 0 and 1 read an Int animated value
 * and set it as the alpha of the drawable's current state. Any other mode reads a Float progress
 * and sets the drawable's bounds to a box scaled by it and centred in the background area.
 */
package app.calllog3

import android.animation.ValueAnimator
import com.samsung.android.dialer.tab.view.TabButton

class TabButtonBgAnimatorUpdater(
    private val tabButton: TabButton,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                // Fade the current state of the background drawable.
                val current = tabButton.bgDrawable.current
                val alpha = animator.animatedValue as Int
                current.alpha = alpha
            }

            1 -> {
                // Fade the current state of the background drawable.
                val current = tabButton.bgDrawable.current
                val alpha = animator.animatedValue as Int
                current.alpha = alpha
            }

            else -> {
                // Scale the background drawable around the button's center.
                val rawProgress = animator.animatedValue as Float
                val width = (rawProgress * tabButton.bgWidth).toInt()
                val height = (rawProgress * tabButton.tabLayoutHeight).toInt()

                // Centring splits the leftover space on both sides; e.g. bgWidth 200 at progress
                // 0.5 gives width 100, left 50 and right 150, and progress 1 spans 0 to 200.
                val left = (tabButton.bgWidth - width) / 2
                val top = (tabButton.bgHeight - height) / 2
                val right = tabButton.bgWidth - left
                val bottom = tabButton.bgHeight - top

                tabButton.bgDrawable.current.setBounds(left, top, right, bottom)
            }
        }
    }
}
