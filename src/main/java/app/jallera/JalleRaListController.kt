/*
 * Adapts the shared call-log list view manager to JalleRaFragment's blocked-calls screen. The list
 * always counts as visible, swipe is off, and the touch, menu, floating-layout and overlap hooks
 * do nothing. It reads the fragment's app bar to report whether it is hidden and to collapse it.
 * It binds the activity's floating toolbar to the recycler view and sizes the list footer from a
 * dimension resource and the bottom window inset. restoreState reopens a pending delete dialog and
 * restores the scroll and app-bar state from the saved Bundle.
 */
package app.jallera

import android.app.Activity
import android.content.Context
import android.graphics.Insets
import android.os.Bundle
import android.os.Parcelable
import app.factory3.CallLogController
import app.util.AppUtils
import calllog.ui.CallLogListViewManager
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.google.android.material.appbar.k0
import com.google.android.material.appbar.u
import com.samsung.android.dialer.R

class JalleRaListController(
    host: CallLogController,
    context: Context,
    private val fragment: JalleRaFragment
) : CallLogListViewManager(context, host) {

    override fun isCallLogFragmentVisible(): Boolean = true
    override fun supportsSwipe(): Boolean = false
    override fun setVisibleState(visible: Boolean) {
        emptyViewManager.updateEmptyView(visible)
        updateFloatingLayoutRecycler()
    }
    override fun setupItemTouchListeners() {}
    override fun updateProjectionMenu() {}
    override fun refreshFloatingLayouts() {}
    override fun resetFloatingLayouts() {}
    override fun updateBottomInset() {}
    override fun createOverlapChecker() {}

    /**
     * Reports hidden only when bit 4 of the app bar's k0.a value is set; the other bits are
     * ignored.
     */
    override fun isAppBarHidden(): Boolean = (fragment.appBarLayout.k0.a and 4) == 4

    override fun collapseAppBar() { fragment.appBarLayout.u(false) }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        val footerPadding = context.resources.getDimensionPixelSize(R.dimen.call_log_list_bottom_padding)
        // The footer is refreshed only when the padding changes, so a repeated setup with the same
        // value does no extra work.
        if (adapter.footerExtraHeight != footerPadding) {
            adapter.footerExtraHeight = footerPadding
            adapter.refreshFooter()
        }
        recyclerView.S0(true)
    }

    override fun setupFloatingLayouts() {
        // context must be an Activity whose layout holds the floating toolbar; otherwise the cast
        // or !! throws.
        val toolbar = (context as Activity).findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)!!
        toolbar.setRecyclerView(recyclerView)
        super.floatingToolbarLayout = toolbar
    }

    override fun applyWindowInsets(insets: Insets) {
        // Example: a 48 px bottom inset sets footerBaseHeight to 48 and refreshes the footer once;
        // a second 48 px call skips the refresh but still passes the inset to the toolbar.
        if (adapter.footerBaseHeight != insets.bottom) {
            adapter.footerBaseHeight = insets.bottom
            adapter.refreshFooter()
        }
        toolbarLayout.setWindowBottomInset(insets.bottom)
    }

    /** The floating toolbar set up by setupFloatingLayouts. */
    private val toolbarLayout: FloatingToolbarLayout
        get() = floatingToolbarLayout

    /** The window insets handed down by the fragment's insets listener (WindowInsetsDispatcher). */
    fun updateInsets(insets: Insets) {
        applyWindowInsets(insets)
    }

    override fun restoreState(savedState: Bundle) {
        // The delete dialog is reopened only when the flag is true and the ID array is present;
        // duplicate IDs merge in the set.
        if (savedState.getBoolean("KEY_IS_DELETE_CALL_LOG_DIALOG_SHOWING", false)) {
            val ids = savedState.getLongArray("KEY_DELETE_CALL_LOG_ID")
            if (ids != null) {
                val idSet = ids.toSet()
                AppUtils.showWithDefaults(host, idSet, emptyList(), null)
            }
        }

        savedLayoutManagerState = savedState.getParcelable("KEY_CALL_LOG_LAYOUT_MANAGER", Parcelable::class.java)

        // A false or missing flag leaves hideAppBarOnRestore unchanged rather than clearing it.
        if (savedState.getBoolean("KEY_HIDE_APP_BAR", false)) {
            super.hideAppBarOnRestore = true
        }
    }
}
