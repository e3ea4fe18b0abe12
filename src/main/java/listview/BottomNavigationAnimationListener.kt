package listview

import android.view.animation.Animation
import app.calls.ui.ContactListBottomNavigationManager
import app.dialer.search2.BottomNavigationItemListener

/**
 * Listener of the contact list's bottom navigation animations: kind 0 is the hide animation, which
 * hides the bar when it ends and clears the hiding flag; kind 1 is the show animation, which shows
 * the bar as it starts. listener is the bar's item listener, kept for the bar it animates.
 */
class BottomNavigationAnimationListener(
    @JvmField val manager: ContactListBottomNavigationManager,
    @JvmField val listener: BottomNavigationItemListener,
    @JvmField val kind: Int
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        if (kind == 1) {
            manager.setBottomNavigationVisibility(true)
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        if (kind == 0 && manager.isHideAnimating) {
            manager.setBottomNavigationVisibility(false)
            manager.isHideAnimating = false
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
