package app.dialer.belvero

import android.view.animation.Animation

/**
 * The bottom bar animations of the search list's action mode: [kind] 0 is the hide animation and
 * 1 the show animation. Each keeps BottomBarController's hideAnimating / showAnimating flag while
 * it runs (updateBottomNavigation reads them to cancel a running hide); the bar is put on screen
 * when the show starts and taken off when the hide ends.
 */
class BottomBarAnimationListener(
    private val controller: BottomBarController,
    private val kind: Int,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        if (kind == 0) {
            controller.hideAnimating = true
        } else {
            controller.showAnimating = true
            // A gone bar would animate unseen, so it is shown before the fade-in runs.
            controller.setBottomNavigationVisible(true)
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        if (kind == 0) {
            // Cleared only after the bar is gone.
            controller.setBottomNavigationVisible(false)
            controller.hideAnimating = false
        } else {
            controller.showAnimating = false
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
