package app.calllog.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.dialer.belvero.BelveRoAdapter

/**
 * End-of-animation listener shared by two callers, chosen by kind:
 * 0: the voicemail player's fade-out on collapse (target is the player layout); once faded, the
 *    player is hidden again (the expand shows it before its fade-in).
 * 2: the search list's header arrow rotation (target is BelveRoAdapter); the header click turns
 *    the list's item animator on for the inserted or removed rows, and it is turned off again
 *    when the 300 ms rotation ends.
 */
class HeaderAnimatorListener(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> (target as View).visibility = View.GONE
            2 -> (target as BelveRoAdapter).touchHelper?.accept(false)
        }
    }
}
