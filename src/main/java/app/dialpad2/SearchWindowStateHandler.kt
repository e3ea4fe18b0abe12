package app.dialpad2

import app.calllog9.DialpadUtils
import belvero.ui.BelveRoWindowCallbacks
import com.samsung.android.dialer.search.activity.BelveRoActivity

/**
 * The stand-alone search screen's window state (DialpadDelegate.windowStateHandler), run by
 * BelveRoActivity.onCreate: prepare() once the content view is set, then setMultiWindowMode /
 * refresh / apply once the panes are laid out. It works through the screen's window callbacks
 * (BelveRoWindowCallbacks), whose set-up members nothing else calls. Written from use:
 * - prepare: the root's insets listener (WindowInsetsHandler) and the app bar's keyboard animation;
 * - refresh: the window's full-screen extension flags for the current layout, as a configuration
 *   change does (SearchHostDispatcher);
 * - apply: a full-screen window outside multi-window mode fits the system windows and pads its root
 *   by the keyboard (setFullScreen; WindowInsetsHandler then hands nothing on); otherwise the window
 *   resizes for the keyboard (adjustResize).
 */
class SearchWindowStateHandler(
    private val activity: BelveRoActivity,
    private val callbacks: BelveRoWindowCallbacks,
) {
    /** The window is in multi-window mode (as last set by the screen). */
    var isMultiWindowMode = false
        private set

    fun prepare() {
        callbacks.setWindowInsetsListener()
        callbacks.registerKeyboardAnimationCallback()
    }

    fun setMultiWindowMode(multiWindowMode: Boolean) {
        isMultiWindowMode = multiWindowMode
    }

    fun refresh() {
        DialpadUtils.updateWindowExtensionFlags(activity)
    }

    fun apply() {
        if (activity.isFullScreenEnabled && !isMultiWindowMode) {
            callbacks.setFullScreen(true)
        } else {
            callbacks.applyAdjustResize()
        }
    }
}
