package dialer.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.text.DebugLog

/**
 * The end of the floating dialpad's show / hide animations (FloatingDialpadManager.setFloatingDialpadVisibility).
 * The show animation's listener has no manager and only logs its end (the show already made the container visible
 * and told the listeners). The hide animation's listener ([manager] given) finishes the hide once the fade-out is
 * over, mirroring what the show did at its start: the container is hidden, the views behind it get their own click
 * actions back (restoreAccessibilityDelegates, which nothing else calls), the hide may start again, and the
 * visibility listeners and the options menu hear of it.
 */
class FloatingDialpadAnimationListener(private val kind: Int, private val manager: FloatingDialpadManager?) :
    AnimatorListenerAdapter() {

    constructor(kind: Int) : this(kind, null)

    override fun onAnimationEnd(animation: Animator) {
        val manager = this.manager
        if (manager == null) {
            DebugLog.log("show animation end, kind : ", "FloatingDialpadManager", kind)
            return
        }
        manager.floatingDialpadContainer.visibility = View.GONE
        manager.restoreAccessibilityDelegates()
        manager.currentAnimatorSet = null
        manager.hideInProgress.set(false)
        for (listener in manager.listeners) {
            listener.onVisibilityChanged(false)
        }
        manager.activity.invalidateOptionsMenu()
    }
}
