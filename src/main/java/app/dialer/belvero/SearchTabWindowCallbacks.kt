package app.dialer.belvero

import androidx.core.view.WindowInsetsCompat
import app.dialer.ui3.ActionCallback
import app.dialer.ui3.ListLifecycleCallback

/**
 * The integrated search tab's window callbacks: the two DialpadDelegate slots (fragmentHandler and
 * logHandler) that the stand-alone search screen fills with belvero.ui.BelveRoWindowCallbacks.
 * - onActionFinished: DialpadDelegate.refresh() ends here after a query change or an action mode
 *   change; the tab's options menu is built again for the new state (the tab's back
 *   handling is read by DialtactsActivity at press time, so there is no callback to re-choose).
 * - onInsetsChanged: each insets dispatch (ContactsInsetsHandler) lifts the bottom search toolbar
 *   above the keyboard and hands the keyboard inset and the uncovered system-bar height to the two
 *   lists, as the stand-alone screen does.
 */
class SearchTabWindowCallbacks(private val host: BelveRoTabHostFragment) : ActionCallback, ListLifecycleCallback {

    override fun onActionFinished() {
        host.activity?.invalidateOptionsMenu()
    }

    /** Nothing runs at an action's start (as on the stand-alone screen). */
    override fun onActionStarted() {
    }

    override fun onInsetsChanged(insets: WindowInsetsCompat): WindowInsetsCompat {
        // 8: IME; 647: status, navigation and caption bars, cutout and system overlays.
        val imeInset = insets.getInsets(8).bottom
        val systemBarsInset = insets.getInsets(647).bottom
        host.bottomSearchToolbarContainer?.translationY = -(imeInset - systemBarsInset).coerceAtLeast(0).toFloat()
        val clipHeight = (systemBarsInset - imeInset).coerceAtLeast(0)
        host.contactSearchFragment?.setBottomInsets(imeInset, clipHeight)
        host.recentSearchFragment?.setBottomInsets(imeInset, clipHeight)
        return insets
    }

    /**
     * After a configuration change (SearchHostDispatcher): the tab's view dispatches its insets
     * again, so the bottom bar and the lists are laid out for the new configuration.
     */
    override fun flush() {
        host.view?.let { androidx.core.view.ViewCompat.requestApplyInsets(it) }
    }

    /** The window lays its content out behind the system bars unless [isFullScreen] asks to fit them. */
    override fun setFullScreen(isFullScreen: Boolean) {
        host.activity?.window?.setDecorFitsSystemWindows(isFullScreen)
    }
}
