package app.calllog.animation

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout

class ExpandHeightUpdater(
    private val view: View,
    private val expanding: Boolean,
    private val fullHeight: Int,
    private val itemLayout: CallLogItemLayout,
    private val offset: Int,
    private val recyclerView: RecyclerView,
    private val heightDelta: Int,
    private val heightBase: Int,
    private val config: CallLogAnimationHelper
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Total already scrolled in earlier frames, so each frame scrolls only the difference.
     */
    private var scrolledSoFar = 0

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedValue as Float

        // The height is the base plus progress times delta: base 0, delta 200, progress 0.25 gives
        // 50.
        view.layoutParams.height = (heightDelta * progress + heightBase).toInt()

        val margin = config.defaultMargin
        // Elevation grows with progress, up to defaultMargin.
        view.translationZ = progress * margin

        view.requestLayout()

        // Scrolls only while expanding with a non-zero offset. A negative offset scrolls up by its
        // progressed share alone.
        if (expanding && fullHeight != 0) {
            // Target scroll position for this frame: the progressed share of the
            // scroll distance, plus the primary layout's height beyond the offset
            // when scrolling down.
            val targetPStartY = if (fullHeight > 0) itemLayout.primaryLayout.height - offset else 0
            val scrollTotal = (progress * fullHeight + targetPStartY).toInt()

            // Only scroll by what has not been scrolled in earlier frames.
            val toScroll = scrollTotal - scrolledSoFar

            recyclerView.scrollBy(0, toScroll)

            scrolledSoFar += toScroll
        }
    }
}
