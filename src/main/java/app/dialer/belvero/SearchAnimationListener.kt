/*
 * Keeps BottomBarController in step with a bottom bar animation. For the hide animation (kind 0),
 * hideAnimating is true from start to end, and the navigation is hidden only when the animation
 * ends. For any other kind, the navigation is made visible as the animation starts, and the list
 * is told once it ends.
 */
package app.dialer.belvero

import app.Logger2
import android.view.animation.Animation
import app.util.AppUtils

/** Bottom bar animation listener; [kind] 0 is the hide animation, otherwise the show animation. */
class SearchAnimationListener(
    val host: BottomBarController,
    val kind: Int
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        when (kind) {
            0 -> {
                Logger2.debug("BelveRoActionMode", "mHideBottomBarAnimation.onAnimationEnd")
                host.setBottomNavigationVisible(false)
                host.hideAnimating = false
            }
            else -> host.recyclerView.onBottomBarShown()
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
        when (kind) {
            0 -> host.hideAnimating = true
            else -> host.setBottomNavigationVisible(true)
        }
    }
}
