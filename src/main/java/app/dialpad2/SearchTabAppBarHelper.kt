package app.dialpad2

import app.dialer.belvero.BelveRoTabHostFragment
import app.dialer.belvero.InsetsAnimationCallback

/**
 * The integrated search tab's keyboard-animation helper on the activity's app bar
 * (DialpadDelegate.appBarHelper), written from use:
 * - attach: once the delegate listens to the app bar's offsets, the app bar also gets the tab's
 *   insets animation callback (InsetsAnimationCallback kind 0), which counts the running keyboard
 *   animations and hands each frame's insets to the delegate's insets callback;
 * - detach: the callback is removed again (the tab detaches before registering anew, and
 *   onDestroyView clears it the same way);
 * - initialize: the keyboard-animation state starts clear (no animation running), as onDestroyView
 *   leaves it.
 */
class SearchTabAppBarHelper(private val host: BelveRoTabHostFragment) {
    private var attached = false

    fun attach() {
        if (attached || !host.isAppBarReady()) {
            return
        }
        host.appBarLayout.setWindowInsetsAnimationCallback(InsetsAnimationCallback(0, host))
        attached = true
    }

    fun detach() {
        if (!attached) {
            return
        }
        if (host.isAppBarReady()) {
            host.appBarLayout.setWindowInsetsAnimationCallback(null)
        }
        attached = false
    }

    fun initialize() {
        host.isImeShown = false
        host.savedSoftInputAdjust = 0
    }
}
