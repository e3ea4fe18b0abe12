/*
 * A one-shot pre-draw listener that runs the expand or collapse animation for a call log row's
 * player area. It unregisters itself, makes the icon views, the voicemail player and, optionally,
 * the next icon visible, and sets their starting haze alpha. It then plays the fades, a player
 * haze animator and a height animator on the parent together in one AnimatorSet.
 * CallLogAnimationListener receives the set's events, and the set is stored in state.animatorSet
 * so it can be cancelled.
 */
package app.calllog.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import app.callduration.CallLogExpandController
import app.contacts.ui.createHazeAnimator
import app.contacts.ui.setHazeAlpha
import app.contacts.ui.setHazeConfig
import app.ui2.AnimationCurves
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogMultiNumberLayout
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout

class ExpandPreDrawListener2(
    private val viewTreeObserver: ViewTreeObserver,
    private val state: CallLogExpandAnimator2,
    private val holder: CallLogExpandController,
    private val multiNumberLayout: CallLogMultiNumberLayout?,
    private val expanding: Boolean,
    private val hasNextIcon: Boolean
) : ViewTreeObserver.OnPreDrawListener {

    //<editor-fold desc="Listener Methods">
    override fun onPreDraw(): Boolean {
        // Removing the listener first keeps it from running on later frames. The isAlive check
        // avoids the exception that removing from a dead observer throws.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(this)
        }
        val headerDuration = state.fadeDuration
        val iControlsContainer: View = holder.recordedFilePlayerView
        val iControls: View = holder.collapseIconView
        val voicemailPlayerLayout: VoicemailPlayerLayout = holder.voicemailPlayer
        val parent = iControlsContainer.parent as View
        val nextIcon: ImageView? = multiNumberLayout?.nextIcon
        //set all the views to visible
        iControlsContainer.visibility = View.VISIBLE
        iControls.visibility = View.VISIBLE
        voicemailPlayerLayout.visibility = View.VISIBLE
        // The next icon is touched only when the layout supplies one and hasNextIcon is true; the
        // same check guards its alpha and its fade below.
        if (nextIcon != null && hasNextIcon) {
            nextIcon.visibility = View.VISIBLE
        }
        // Starting values: an expand begins with the icons fully shown and the player hidden, and
        // a collapse begins the other way round.
        if (this.expanding) {
            iControlsContainer.setHazeAlpha(1.0f)
            iControls.setHazeAlpha(1.0f)
            voicemailPlayerLayout.setHazeAlpha(0.0f)
            if (nextIcon != null && hasNextIcon) {
                nextIcon.setHazeAlpha(1.0f)
            }
            multiNumberLayout?.isEnabled = false
            multiNumberLayout?.isClickable = false
        } else {
            voicemailPlayerLayout.setHazeAlpha(1.0f)
            iControlsContainer.setHazeAlpha(0.0f)
            iControls.setHazeAlpha(0.0f)
            if (nextIcon != null && hasNextIcon) {
                nextIcon.setHazeAlpha(0.0f)
            }
        }
        // Height goes from the taller of the two icon views to the player height, minus a visible
        // error hint. For example, icons of 48 and 40 px and a 200 px player with a 24 px hint
        // give 48 to 176; a collapse swaps this to 176 to 48.
        var startHeight = Math.max(iControlsContainer.height, iControls.height)
        var endHeight = voicemailPlayerLayout.height
        val hint: View? = voicemailPlayerLayout.findViewById(R.id.player_error_text)
        if (hint != null && hint.visibility == View.VISIBLE) {
            endHeight -= hint.height
        }
        // collapsing animates from the player height back to the icon height
        if (!this.expanding) {
            val swap = endHeight
            endHeight = startHeight
            startHeight = swap
        }
        // The height animation lasts two fade durations, so it spans both the icon fade and the
        // delayed player fade.
        val contentDuration = headerDuration * 2
        val animatorSet = AnimatorSet()
        val iControlsContainerAnimator =
            state.startFadeAnimation(iControlsContainer, this.expanding)
        val iControlsAnimator = state.startFadeAnimation(iControls, this.expanding)
        //set the config for the layout:
        voicemailPlayerLayout.setHazeConfig(state.interpolator)
        //create the animator
        val playerAnimator: ValueAnimator = if (this.expanding) {
            // An expand delays the player fade-in by one fade duration, so it runs during the
            // second half of the height change.
            voicemailPlayerLayout.createHazeAnimator(1.0f, headerDuration).apply {
                startDelay = headerDuration
            }
        } else {
            // A collapse fades the player out at once, and HeaderAnimatorListener in mode 0
            // handles its end.
            voicemailPlayerLayout.createHazeAnimator(0.0f, headerDuration).apply {
                addListener(HeaderAnimatorListener(0, voicemailPlayerLayout))
            }
        }
        val arrayList = arrayListOf(
            iControlsContainerAnimator, iControlsAnimator, playerAnimator, ValueAnimator.ofInt(startHeight, endHeight)
                .apply {
                    // Mode 2 applies each height value to the parent. At the end,
                    // ViewAnimationEndListener in mode 0 sets the parent's height back to
                    // WRAP_CONTENT.
                    addUpdateListener(ViewAnimationUpdater(parent, 2))
                    addListener(ViewAnimationEndListener(parent, 0))
                    duration = contentDuration
                    interpolator = AnimationCurves.standardCurve
                }
        )
        if (nextIcon != null && hasNextIcon) {
            arrayList.add(
                this.state.startFadeAnimation(
                    nextIcon,
                    this.expanding
                )
            )
        }
        animatorSet.playTogether(arrayList as List<Animator?>?)
        animatorSet.addListener(
            CallLogAnimationListener(
                multiNumberLayout,
                this.expanding,
                hasNextIcon,
                voicemailPlayerLayout,
                holder
            )
        )
        animatorSet.start()
        state.animatorSet = animatorSet
        // Returning false cancels this frame, so the first frame drawn already uses the starting
        // alpha and height values.
        return false
    }
    //</editor-fold>
}
