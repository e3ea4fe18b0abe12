/*
 * Builds the animators the call log uses on its items: alpha fades, margin slides and an item's
 * expand or collapse. The durations are read from resources once, when the helper is made, and
 * each animator reuses them. fadeAnimator and marginAnimator return animators that have not been
 * started, so the caller can start them or group them. scheduleExpand records the item's current
 * heights and leaves the rest of the work to a pre-draw listener on the list.
 */
package app.calllog.animation

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calendar.AnimationCurves
import app.dialer.DispatchHolder
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import selectall.ui.ViewAlphaAnimatorListener

class CallLogAnimationHelper(val context: Context) {
    val defaultMargin: Float = context.getResources().getDimension(2131166042)
    val fadeDuration: Int = context.getResources().getInteger(2131427346)
    val expandDuration: Int = context.getResources().getInteger(2131427342)
    val collapseDuration: Int = context.getResources().getInteger(2131427344)
    val shrinkDuration: Int = context.getResources().getInteger(2131427345)
    val settleDuration: Int = context.getResources().getInteger(2131427335)
    val marginDuration: Long = 200L
    var callbacks: DispatchHolder? = null

    fun fadeAnimator(
        view: View,
        fadeIn: Boolean
    ): ValueAnimator {
        // A fade in runs from 0 to 1 and a fade out from 1 to 0.
        val alpha = if (fadeIn) 0.0f else 1.0f
        val animator = ValueAnimator.ofFloat(
            alpha,
            if (fadeIn) 1.0f else 0.0f
        )
        // The start value is written to the view at once, so it shows that alpha before the
        // animator's first update.
        view.alpha = alpha
        animator.setInterpolator(AnimationCurves.standardCurve)
        animator.setDuration(fadeDuration.toLong())
        animator.addUpdateListener(ViewAlphaAnimatorListener(view, 3))
        return animator
    }

    fun marginAnimator(
        view: ViewGroup,
        targetStart: Int,
        targetTop: Int,
        targetBottom: Int
    ): ValueAnimator {
        // The cast throws if the view's parent did not give it margin params. The current margins
        // are the start of the slide.
        val layoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
        val marginStart = layoutParams.getMarginStart()
        val marginTop = layoutParams.topMargin
        val marginBottom = layoutParams.bottomMargin
        // The animator only runs a 0 to 1 fraction, and the listener gets each start margin with
        // its distance. For example, a start of 16 and a target of 32 give a delta of 16.
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.setInterpolator(AnimationCurves.decelerateCurve)
        animator.setDuration(marginDuration)
        animator.addUpdateListener(
            MarginAnimationListener(
                view, layoutParams,
                marginStart, targetStart - marginStart,
                marginTop, targetTop - marginTop,
                marginBottom, targetBottom - marginBottom
            )
        )
        return animator
    }

    fun scheduleExpand(
        view: RecyclerView,
        itemLayout: CallLogItemLayout,
        expand: Boolean
    ) {
        // The heights are read now, before the next pre-draw. The expand part starts at 0 when
        // expanding and at its current height when collapsing.
        val primaryHeight = itemLayout.primaryLayout.height
        val viewTreeObserver = view.viewTreeObserver
        // The listener is added to the list's tree observer, so the animation is set up on the
        // next pre-draw, after layout.
        viewTreeObserver.addOnPreDrawListener(
            ExpandPreDrawListener(
                viewTreeObserver, this,
                itemLayout, view,
                primaryHeight,
                if (expand) 0 else itemLayout.expandView.height,
                expand
            )
        )
    }
}
