package app.jallera

import android.view.View
import app.dialer.ui.AppBarObserver
import calllog.ui.CallLogBaseFragment
import com.google.android.material.appbar.AppBarLayout

/**
 * The app-bar watcher of the calllog.ui family's call-log screens (the blocked-calls JalleRaFragment, which
 * reads it under the name AppBarOffsetListener): app.dialer.ui.AppBarOffsetListener does the same for the
 * main screen's app.calllog6 fragment (the two families stay apart). Fast scroll is on only while
 * the bar is collapsed, and the list's empty view gets the height left below the bar.
 */
class JalleRaAppBarOffsetListener : AppBarObserver {
    var callLogFragment: CallLogBaseFragment? = null
    lateinit var appBarLayout: AppBarLayout

    override fun onScrollEnabledChanged(enabled: Boolean) {
        callLogFragment?.setFastScrollThreshold(!enabled)
    }

    override fun onBottomOffsetChanged(offset: Int) {
        val fragment = callLogFragment
        if (fragment != null && fragment.isAdded) {
            val overlayView = fragment.viewManager?.overlayView
            // 0 leaves the overlay at its own height.
            if (overlayView != null && overlayView.visibility == View.VISIBLE && offset > 0) {
                overlayView.minimumHeight = offset
                overlayView.requestLayout()
            }
        }
    }

    override fun onOffsetChanged(offset: Int) {
        // Collapsed once scrolled through the full scroll range.
        val isCollapsed = -offset >= appBarLayout.totalScrollRange
        callLogFragment?.setFastScrollThreshold(isCollapsed)
    }
}
