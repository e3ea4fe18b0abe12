package contactdetail

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import com.samsung.android.dialer.R

/**
 * State of the default profile card's idle animation (ProfileCardController): the running float
 * and glow loops, the screen density their distances scale by, and a generation counter that
 * lets only the latest show/hide run reset the card.
 */
class DefaultCardAnimator(context: Context) {

    /** Display density; the float distance is given in dp and multiplied by this. */
    val density: Float = context.resources.displayMetrics.density

    /** Bumped by every show, hide and stop; a pending hide end action only acts on its own run. */
    var generation: Int = 0

    /** The card's float loop while it runs. */
    var floatAnimator: ValueAnimator? = null

    /** The glow and light streak loop while it runs. */
    var glowAnimator: ValueAnimator? = null

    /** Stops both loops and forgets them. */
    fun cancelAnimators() {
        floatAnimator?.cancel()
        floatAnimator = null
        glowAnimator?.cancel()
        glowAnimator = null
    }

    companion object {

        /** Moves the card's person icon up or down by shift pixels from its resting place. */
        @JvmStatic
        fun setIconShift(icon: View, shift: Float) {
            icon.translationY = shift
        }

        /**
         * Puts the card back in its hidden resting pose: gone, untransformed, with the person
         * icon at the alpha and shift the loops start from.
         */
        @JvmStatic
        fun resetCard(card: View) {
            card.visibility = View.GONE
            card.alpha = 1f
            card.translationY = 0f
            card.scaleX = 1f
            card.scaleY = 1f
            card.rotation = 0f
            val icon = card.findViewById<View>(R.id.person_icon)
            if (icon != null) {
                icon.alpha = .6f
                setIconShift(icon, 0f)
            }
        }
    }
}
