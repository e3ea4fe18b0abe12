package app.dialer.ui

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import app.common.DeviceSpec
import app.Logger2
import app.calllog.history2.ViewUtils
import app.calllog9.DialpadUtils
import app.ui2.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.seslGetCollapsedHeight
import com.google.android.material.appbar.seslSetCollapsedHeight
import com.google.android.material.appbar.seslSetTopInset
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.view.SemWindowManager
import app.dialer.belvero.InsetsAnimationCallback

/*
 * This class is for managing insets of the dialer activity.
 * It handles insets related to the IME, system bars, navigation bars and display cutouts,
 * and adjusts the collapsed height of the app bar to the top inset.
 */
class InsetManager(val activity: Activity) {
    /**
     * The three views are looked up once, at construction, so the activity's content view must
     * already be set before this class is created.
     */
    val actionBarRoot: View = activity.findViewById<View>(R.id.action_bar_root)!!
    val floatingBottomContainer: FloatingBottomLayout =
        activity.findViewById<FloatingBottomLayout>(R.id.floating_bottom_container)!!
    val appBarLayout: AppBarLayout =
        activity.findViewById<AppBarLayout>(R.id.appbar_layout)!!

    // The callback instance for handling system insets.
    val systemInsetsCallback = InsetsPaddingParams(
        WindowInsets.Type.systemBars()
                or WindowInsets.Type.displayCutout()
                or WindowInsets.Type.navigationBars(),
        0,
    )

    // The callback instance that also handles IME insets, used when the IME insets are deferred.
    val imeInsetsCallback = InsetsPaddingParams(
        WindowInsets.Type.systemBars()
                or WindowInsets.Type.displayCutout()
                or WindowInsets.Type.navigationBars(),
        WindowInsets.Type.ime(),
    )

    /**
     * Rewires both views for the current mode, whether or not IME insets are deferred. It can be
     * called again to switch modes.
     */
    fun updateInsetCallbacks(isImeDefer: Boolean, shouldAdjustTopInset: Boolean) {
        ViewUtils.logBooleans("isImeDefer : ", isImeDefer, ", applyTopInset : ", shouldAdjustTopInset, "InsetManager")
        // Both callbacks get the same flag, so switching between them later keeps the same
        // top-inset behaviour.
        systemInsetsCallback.skipTopInset = shouldAdjustTopInset
        imeInsetsCallback.skipTopInset = shouldAdjustTopInset

        if (isImeDefer) {
            // In deferred mode the action bar follows IME insets through the animation callback
            // that also handles the IME type.
            actionBarRoot.setWindowInsetsAnimationCallback(imeInsetsCallback)
            actionBarRoot.setOnApplyWindowInsetsListener(InsetsApplyListener(this, 0))

            floatingBottomContainer.setWindowInsetsAnimationCallback(
                InsetsAnimationCallback(
                    floatingBottomContainer,
                    WindowInsets.Type.systemBars() or
                            WindowInsets.Type.displayCutout() or
                            WindowInsets.Type.navigationBars(),
                    WindowInsets.Type.ime()
                )
            )
        } else {
            // The animation callback is cleared so that only the apply listener below reacts to
            // insets in this mode.
            actionBarRoot.setWindowInsetsAnimationCallback(null)
            actionBarRoot.setOnApplyWindowInsetsListener(
                BelveRoPresenter(shouldAdjustTopInset, this)
            )
            floatingBottomContainer.setOnApplyWindowInsetsListener(InsetsApplyListener(this, 1))
            floatingBottomContainer.setWindowInsetsAnimationCallback(null)
            // Clears any offset left by an earlier IME animation, since the container no longer
            // has an animation callback to move it.
            floatingBottomContainer.translationY = 0f
        }
        // Runs the newly set listeners at once with the current insets, instead of waiting for the
        // next inset change.
        actionBarRoot.requestApplyInsets()
    }

    companion object {
        /**
         * Applies system window insets and adjusts the collapsed height of the app bar.
         *
         * @param isMultiWindowWithFixedStatusBar When true, the top inset is taken as 0, and a window lower than
         * the search bar height or a folded device only gets the system insets callback.
         * @param fragment The inset manager whose views are updated.
         * @param v The view that received the insets.
         * @param windowInsets The window insets.
         */
        @JvmStatic
        fun applyWindowInsets(
            isMultiWindowWithFixedStatusBar: Boolean,
            fragment: InsetManager,
            v: View,
            windowInsets: WindowInsets
        ) {
            val appBar = fragment.appBarLayout
            val type = WindowInsets.Type.systemBars() or
                    WindowInsets.Type.displayCutout() or
                    WindowInsets.Type.navigationBars()
            val systemInsets = windowInsets.getInsets(type)
            // In multi-window with a fixed status bar the top inset is treated as 0, so the app
            // bar gets no extra height for it.
            val topInset = if (isMultiWindowWithFixedStatusBar) 0 else systemInsets.top

            // If the window height is smaller than a certain threshold or
            // if the device is a foldable device in a folded state,
            // we just apply the insets to the system insets callback.
            if (isMultiWindowWithFixedStatusBar) {
                val windowHeight = ScreenUtils.getWindowSizeWithInsets(
                    fragment.activity,
                    DialpadUtils.getSystemBarInsetsType()
                ).y
                // A short window, or a folded flip device, skips the app bar change below and only
                // passes the insets to the system callback.
                if (windowHeight < fragment.activity.resources.getDimensionPixelSize(R.dimen.dialpad_search_bar_shown_height_mw) ||
                    (DeviceSpec.getInstance().isFlip && SemWindowManager.getInstance().isFolded)
                ) {
                    fragment.systemInsetsCallback.onApplyWindowInsets(v, windowInsets)
                    return
                }
            }

            // Adjust the toolbar's collapsed height to account for the top inset.
            Logger2.info("InsetManager", "setCollapsedHeight, topInset : $topInset")
            // The top inset is added to the current value, so k() returning 56 with a top inset of
            // 24 passes 80.
            appBar.seslSetCollapsedHeight(appBar.seslGetCollapsedHeight() + topInset, true)
            appBar.seslSetTopInset(topInset)

            // This runs on both paths, always after any app bar change.
            fragment.systemInsetsCallback.onApplyWindowInsets(v, windowInsets)
        }
    }
}
