/*
 * Routes a back press to one of three kinds of target chosen by type, either from the AndroidX
 * back dispatcher or from a direct call to handleBackPress. For a call history fragment, it leaves
 * selection mode, hands the press to the host activity in two-pane mode, or lets the fragment go
 * back. For a fragment manager, it pops the back stack or forwards the press. For the dialer
 * activity, it collapses the detail pane, lets the current tab consume the press, or sends the
 * task to the back and resets tab state. Both secondary constructors set type and target after the
 * primary one runs.
 */
package calllog.ui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import app.ui.callback.ActivityKeyListener
import com.samsung.android.dialer.DialtactsActivity
import app.Logger2
import app.tabpresenter.TabViewPresenter

/**
 * Handles back presses by type: 0 for a CallHistoryFragment, 1 for an FragmentManager, anything else for a
 * DialtactsActivity. target must match, or the cast throws.
 */
class BackPressHandler(enabled: Boolean) : OnBackPressedCallback(enabled) {
    /**
     * Selects the branch in handleBackPress. The primary constructor leaves it at 0, so a callback
     * built that way treats target as a call history fragment.
     */
    var type = 0
    var target: Any? = null

    /**
     * Starts enabled, so the callback takes part in dispatch as soon as it is registered.
     */
    constructor(type: Int, target: Any?) : this(true) {
        this.type = type
        this.target = target
    }

    /**
     * Starts disabled, so the type 1 branch forwards the press to the activity instead of popping
     * the back stack. Setting isEnabled later switches it to popping.
     */
    constructor(fragmentManager: FragmentManager) : this(false) {
        this.type = 1
        this.target = fragmentManager
    }

    override fun handleOnBackPressed() {
        handleBackPress()
    }

    fun handleBackPress() {
        when (type) {
            0 -> {
                val fragment = target as CallHistoryFragment
                if (fragment.isSelectionMode()) {
                    fragment.exitActionMode()
                } else if (fragment.isTwoPane && fragment.activity != null) {
                    // The callback is removed before re-dispatching so the activity's dispatcher
                    // cannot hand this same press back to it. From then on it no longer handles
                    // presses for that fragment.
                    cancelCallbacks()
                    val hostActivity = fragment.requireActivity()
                    hostActivity.onBackPressedDispatcher.onBackPressed()
                } else {
                    fragment.handleBack()
                }
            }
            1 -> {
                val fragmentManager = target as FragmentManager
                // Pending transactions are run first so that popBackStackImmediate and
                // primaryNavigationFragment see the current back stack.
                fragmentManager.executePendingTransactions()
                if (isEnabled) {
                    fragmentManager.popBackStackImmediate()
                } else {
                    // If there is no primary navigation fragment, or it has no activity, the safe
                    // calls make this a no-op.
                    fragmentManager.primaryNavigationFragment?.activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
            else -> {
                val activity = target as DialtactsActivity
                // A true result from collapseDetail consumes the press, and nothing else runs.
                if (activity.twoPaneManager.collapseDetail()) {
                    Logger2.debug("DialtactsActivity", "setListOnePane when back pressed")
                } else {
                    val listenerManager = activity.activityListenerManager
                    val currentIndex = listenerManager.currentIndex
                    // An index of -1 is skipped before any listener is looked up. Otherwise the
                    // current listener gets the first chance to consume the press.
                    if (currentIndex != -1 && listenerManager.activityListeners[currentIndex].canNavigateBack()) {
                        Logger2.debug("DialtactsActivity", "back key is Handled by Fragment")
                    } else if (activity.moveTaskToBack(false)) {
                        Logger2.debug("DialtactsActivity", "moveTaskToBack Return true")
                        val manager = activity.activityListenerManager
                        for (listener in manager.activityListeners) {
                            listener.setNavigationMode(manager.currentIndex)
                        }
                        val appBarManager = activity.appBarManager
                        val mode = appBarManager.mode
                        // mode is nullable, so it is compared only after the null check. Mode 1
                        // gets an empty custom title.
                        if (mode != null && mode == 1) {
                            appBarManager.setCustomTitle2(1, "")
                        }
                        val tabManager = activity.tabManager
                        // With the tab at index 1 selected, the presenter's unCheckMissedCallCount
                        // is set to 0 and pushed to the tab view as the badge count.
                        if (tabManager.selectedTab != null && tabManager.getSelectedTab().tabIndex == 1) {
                            val presenter: TabViewPresenter = tabManager.getViewManager().tabHost
                            presenter.unCheckMissedCallCount = 0
                            presenter.tabViewManager.setBadgeCount(presenter.unCheckMissedCallCount)
                        }
                        activity.tabManager.getSelectedTab().onMoveTaskToBack()
                    } else {
                        Logger2.debug("DialtactsActivity", "moveTaskToBack Return false")
                        // Let the system handle the back press with this callback disabled
                        val disabledCallback = activity.onBackPressedCallback
                        // The activity's callback is disabled so the dispatcher skips it instead
                        // of calling back into this code. It is re-enabled right after, so the
                        // next press is intercepted again.
                        disabledCallback.isEnabled = false
                        activity.onBackPressedDispatcher.onBackPressed()
                        val enabledCallback = activity.onBackPressedCallback
                        enabledCallback.isEnabled = true
                    }
                }
            }
        }
    }

    /** Cancels every registration of this callback with a dispatcher. */
    fun cancelCallbacks() {
        remove()
    }
}
