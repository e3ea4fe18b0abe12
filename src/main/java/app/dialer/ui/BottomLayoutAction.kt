/*
 * Builds, on each invoke, one of four floating-bottom-layout actions chosen by type: a fade-out
 * animator, a layout refresh, a fade-in animator, or a SearchLookAnimator view placed beside the
 * tab layout. The animators are set up and returned but not started here, so the caller starts
 * them. Their alpha frames go through AlphaUpdateListener, and their start and end go through two
 * FloatingBottomAnimatorListener instances each.
 */
package app.dialer.ui

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout

class BottomLayoutAction(private val dialtactsFloatingBottomLayout: DialtactsFloatingBottomLayout,
                         private val type: Int) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> {
                val defaultInterpolator = DialtactsFloatingBottomLayout.fadeInterpolator
                // A 150 ms fade from opaque to clear with the fade interpolator, with listener
                // modes 1 then 0 added in that order.
                ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                    duration = 150
                    interpolator = defaultInterpolator
                    addUpdateListener(AlphaUpdateListener(dialtactsFloatingBottomLayout, 0))
                    addListener(FloatingBottomAnimatorListener(dialtactsFloatingBottomLayout, 1))
                    addListener(FloatingBottomAnimatorListener(dialtactsFloatingBottomLayout, 0))
                }
            }
            1 -> {
                DialtactsFloatingBottomLayout.fadeInterpolator
                dialtactsFloatingBottomLayout.refreshLayout()
                // Returns Unit so that every branch yields an Any.
                Unit
            }
            2 -> {
                val defaultInterpolator = DialtactsFloatingBottomLayout.fadeInterpolator
                // The 0-to-1 fade-in uses the slide interpolator, not the fade one, and adds
                // listener modes 3 then 2.
                ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    duration = 150
                    interpolator = DialtactsFloatingBottomLayout.slideInterpolator
                    addUpdateListener(AlphaUpdateListener(dialtactsFloatingBottomLayout, 1))
                    addListener(FloatingBottomAnimatorListener(dialtactsFloatingBottomLayout, 3))
                    addListener(FloatingBottomAnimatorListener(dialtactsFloatingBottomLayout, 2))
                }
            }
            else -> {
                DialtactsFloatingBottomLayout.fadeInterpolator
                // Any other type adds the view to the tab layout's parent with 0x0 centered params
                // and also returns it.
                SearchLookAnimator(dialtactsFloatingBottomLayout).apply {
                    val tabLayout = dialtactsFloatingBottomLayout.tabLayout
                    (tabLayout.parent as ViewGroup).addView(this, FrameLayout.LayoutParams(0, 0, Gravity.CENTER))
                }
            }
        }
    }
}
