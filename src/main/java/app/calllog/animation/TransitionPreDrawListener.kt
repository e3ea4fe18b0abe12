/*
 * A one-shot pre-draw listener that crossfades an item's play and delete buttons with its
 * voicemail container. On the first pre-draw after layout, it removes itself and reads the
 * laid-out heights. It then starts one AnimatorSet that fades the views, animates the container
 * height and passes focus on at the end.
 */
package app.calllog.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import app.calendar.AnimationCurves
import app.calltimer.CallLogExpandLayout
import selectall.ui.ViewAlphaAnimatorListener

class TransitionPreDrawListener(
    val observer: ViewTreeObserver, val holder: CallLogExpandLayout,
    val expanding: Boolean,
    val animations: TransitionAnimations
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(this)
        }
        val playButton = holder.playButton
        val deleteView = holder.deleteView
        val voicemailView = holder.voicemailContainer
        val container = playButton.parent as View
        // The button row is as tall as the taller button. For example, play 48 and delete 40 with
        // a 120 voicemail view animate from 48 to 120 when expanding and from 120 to 48 when
        // collapsing.
        val max = Integer.max(playButton.height, deleteView.height)
        val voicemailHeight = voicemailView.height
        val startHeight = if (expanding) max else voicemailHeight
        val targetHeight = if (expanding) voicemailHeight else max

        val set = AnimatorSet()
        val playFade = animations.fadeAnimator(playButton, !expanding)
        val deleteFade = animations.fadeAnimator(deleteView, !expanding)
        val voicemailFade = animations.fadeAnimator(voicemailView, expanding)
        if (expanding) {
            // When expanding, the buttons fade out at once and the voicemail view fades in only
            // after the delay.
            voicemailFade.startDelay = animations.startDelay.toLong()
        }

        val heightAnimator = ValueAnimator.ofInt(startHeight, targetHeight)
        heightAnimator.addUpdateListener(ViewAlphaAnimatorListener(container, 6))
        heightAnimator.addListener(ResetViewListener(container, 2))
        heightAnimator.duration = animations.duration.toLong()
        heightAnimator.interpolator = AnimationCurves.standardCurve

        set.playTogether(playFade, deleteFade, voicemailFade, heightAnimator)
        set.addListener(FocusAfterAnimation(expanding, holder))
        set.start()

        animations.currentSet = set
        // Returning false cancels this frame's draw, so the first frame drawn already shows the
        // animation's start values.
        return false
    }
}

/** The voicemail play button; its parent is the button's container, whose height the transition reads. */
private val CallLogExpandLayout.playButton: View
    get() = voicemailContainer.findViewById<View>(com.samsung.android.dialer.R.id.vm_play)!!
