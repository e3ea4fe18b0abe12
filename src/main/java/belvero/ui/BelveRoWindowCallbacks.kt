/*
 * Manages the search activity's window behaviour: keyboard animation, soft-input mode, window
 * insets and back handling. All shared state lives on the activity, such as detailFragmentTag, the
 * two back callbacks, systemBarOverlap and imeBottomInset, and the methods here only read and
 * write it. Back handling has two parts. handleOnBackPressed walks a fixed chain of cases and
 * stops at the first that applies. updateOnBackInvokedCallback leaves just one of the two back
 * callbacks registered after each call. onInsetsChanged turns two bottom insets into a toolbar
 * shift and a clip height, then hands both to the activity and to any fragments that exist.
 */
package belvero.ui

import android.view.View
import android.view.WindowInsets
import android.window.OnBackInvokedDispatcher
import app.Logger2
import app.SaLogger
import app.bootstrap.ImeInsetsAnimationCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.callhistory.ActionConsumer
import app.dialer.belvero.InsetsAnimationCallback
import app.dialer.ui3.ActionCallback
import app.dialer.ui3.ListLifecycleCallback
import app.ui2.InputMethodUtils
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity
import insets.InsetsDelegate

class BelveRoWindowCallbacks(
    private val activity: BelveRoActivity,
) : ActionCallback, ListLifecycleCallback {

    /**
     * The app bar lookup throws if appbar_layout is not inflated yet. Each height the IME callback
     * reports is passed on to the ActionConsumer built here.
     */
    fun registerKeyboardAnimationCallback() {
        val appBarLayout: View = activity.findViewById<AppBarLayout>(R.id.appbar_layout)!!

        val consumer = ActionConsumer(23, activity)
        val callback = ImeInsetsAnimationCallback(0)

        callback.heightListener = java.util.function.Consumer { height -> consumer.accept(height) }
        appBarLayout.setWindowInsetsAnimationCallback(callback)
    }

    fun handleOnBackPressed() {
        Logger2.info(
            "BelveRoActivity",
            "handleOnBackPressed"
        )

        // Checked first, so a back press while the keyboard is shown only hides it and returns.
        // Selection mode, panes and the activity itself stay as they are.
        if (InputMethodUtils.isInputMethodShown(activity)) {
            Logger2.debug(
                "BelveRoActivity",
                "handleOnBackPressed: IME visible, hide IME only"
            )
            activity.searchView.clearFocus()
            InputMethodUtils.hideSoftInput(
                activity.searchView
            )
            return
        }

        // Every path from here on clears focus, including the two early returns below.
        activity.searchView.clearFocus()

        val callLog = activity.callHistoryFragment

        // An active call-log selection takes the whole back press. It is cancelled and nothing
        // else happens.
        if (callLog != null && callLog.isSelectionModeActive()) {
            activity.callHistoryFragment!!.cancelSelectionMode()
            return
        }

        val twoPanelLayout = activity.sdkTwoPanelLayout
        // When only the detail pane is shown, back steps out of it with
        // handleBackNavigation(false) and the activity stays open.
        if (twoPanelLayout != null && twoPanelLayout.isDetailOnly) {
            activity.handleBackNavigation(false)
            return
        }

        // Only this fall-through path logs the screen event, sets the hold and fade-out animations
        // and finishes the activity.
        activity.handleBackNavigation(activity.isInSinglePaneMode())
        SaLogger.sendScreenLog("104", "1206")
        activity.overrideActivityTransition(
            1,
            R.anim.hold,
            R.anim.fade_out_150ms_linear,
        )
        activity.finish()
    }

    fun updateOnBackInvokedCallback() {
        val defaultBackCallback = activity.defaultBackCallback
        val detailBackCallback = activity.detailBackCallback

        // Unregistering a callback that is not registered may throw; that case is ignored.
        try {
            activity.onBackInvokedDispatcher
                .unregisterOnBackInvokedCallback(detailBackCallback)
        } catch (e: Exception) {
        }
        try {
            activity.onBackInvokedDispatcher
                .unregisterOnBackInvokedCallback(defaultBackCallback)
        } catch (e: Exception) {
        }

        // The detail callback is chosen only in multi-pane mode, with a real detail tag (not the
        // marker reset writes), and with no call-log selection active. Example: single-pane gives
        // the default callback. Multi-pane with the call log in selection mode also gives the
        // default callback.
        if (!activity.isInSinglePaneMode() &&
            activity.detailFragmentTag !=
            "invalid_detail_fragment"
        ) {
            val callLog = activity.callHistoryFragment
            if (callLog == null || !callLog.isSelectionModeActive()) {
                // The return keeps the default callback from also being registered, so one
                // callback is left after each call.
                activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    detailBackCallback
                )
                return
            }
        }

        activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            defaultBackCallback
        )
    }

    fun setWindowInsetsListener() {
        // Throws if action_bar_root is missing. A new handler is created on every call.
        val root = activity.findViewById<View>(R.id.action_bar_root)!!
        val insetsHandler = WindowInsetsHandler(activity)

        ViewCompat.setOnApplyWindowInsetsListener(
            root,
            insetsHandler,
        )
    }

    fun applyAdjustResize() {

        // The cached expectedImeMode is updated before setSoftInputMode reads it. When the cache
        // already holds 0x10, the window is not touched.
        if (activity.expectedImeMode != 0x10) {
            activity.expectedImeMode = 0x10

            activity.window.setSoftInputMode(
                activity.expectedImeMode
            )
        }
    }

    override fun onInsetsChanged(insets: WindowInsetsCompat): WindowInsetsCompat {

        val bottomSearchToolbarContainer =
            activity.findViewById<View>(
                R.id.bottom_search_toolbar_outer_container
            )

        // The two bottom values are subtracted both ways below, and each difference is floored at
        // zero.
        val imeInset = insets.getInsets(8).bottom
        val systemBarsInset = insets.getInsets(647).bottom

        if (bottomSearchToolbarContainer != null) {
            // Example: a 900 px IME bottom over a 120 px system bottom moves the toolbar up 780
            // px. A 0 px IME gives a shift of 0, so the toolbar returns to its place.
            val shift =
                (imeInset - systemBarsInset).coerceAtLeast(0)

            bottomSearchToolbarContainer.translationY =
                -shift.toFloat()
        }

        // The reverse difference: with IME 0 and 120 below, the clip is 120 and the shift is 0.
        // With a bigger IME inset the clip is 0, so at most one of shift and clip is non-zero.
        val currentClipHeight =
            (systemBarsInset - imeInset).coerceAtLeast(0)

        // Both values are stored before applyBottomInsets and updateBottomLayout run.
        activity.systemBarOverlap = currentClipHeight

        activity.imeBottomInset = imeInset

        activity.applyBottomInsets()

        // Fragments that have not been created are skipped by the null-safe calls.
        activity.belveRoFragment?.setBottomInsets(
            imeInset,
            currentClipHeight
        )

        activity.contactDetailFragment?.contactDetailView?.setBottomNavigationBottomPadding(
            imeInset
        )

        activity.recentSearchListFragment?.setBottomInsets(
            imeInset,
            currentClipHeight
        )

        activity.updateBottomLayout()

        // The insets are returned as received, not consumed.
        return insets
    }

    /**
     * isFullScreen goes straight to setDecorFitsSystemWindows. The InsetsDelegate becomes both the
     * animation callback and the apply-insets listener. The later setWindowInsetsAnimationCallback
     * call then replaces the animation callback, because a view holds only one.
     */
    override fun setFullScreen(isFullScreen: Boolean) {
        activity.window.setDecorFitsSystemWindows(isFullScreen)

        val root =
            activity.findViewById<View>(R.id.action_bar_root)!!

        val imeInsetsListener =
            InsetsDelegate(0, WindowInsets.Type.ime())

        root.setWindowInsetsAnimationCallback(imeInsetsListener)

        root.setOnApplyWindowInsetsListener(
            imeInsetsListener
        )

        root.setWindowInsetsAnimationCallback(
            InsetsAnimationCallback(2, activity)
        )
    }

    // ── The two interfaces the activity fills with this class (DialpadDelegate's fragmentHandler
    // and logHandler slots) ──

    /**
     * DialpadDelegate.refresh() ends here. It runs after every pane change (the detail pane closed,
     * the pane mode applied, a query changed), which is when the back callback must be chosen
     * again: the detail callback while a detail shows in multi-pane mode, else the default one.
     */
    override fun onActionFinished() {
        updateOnBackInvokedCallback()
    }

    /** Nothing in this tree calls it; the window has no work at an action's start. */
    override fun onActionStarted() {
    }

    /**
     * Called after a configuration change (SearchHostDispatcher): the root view dispatches its
     * insets again, so the insets listener lays the screen out for the new configuration.
     * A guess from the interface's comment.
     */
    override fun flush() {
        activity.findViewById<View>(R.id.action_bar_root)?.let { ViewCompat.requestApplyInsets(it) }
    }
}
