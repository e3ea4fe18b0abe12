package app.dialer.ui

import app.calllog6.CallLogFragment
import android.view.View
import com.google.android.material.appbar.AppBarLayout

class AppBarOffsetListener : AppBarObserver {
    var callLogFragment: CallLogFragment? = null
    lateinit var appBarLayout: AppBarLayout

    /**
     * Filter and fast scroll are toggled in opposite directions: fast scroll is on only while the
     * bar is collapsed.
     */
    override fun onScrollEnabledChanged(isExpanded: Boolean) {
        callLogFragment?.setFastScrollThreshold(!isExpanded)
    }

    override fun onBottomOffsetChanged(height: Int) {
        val fragment = callLogFragment
        if (fragment != null && fragment.isAdded) {
            val viewManager = fragment.viewManager
            val overlayView = viewManager?.overlayView
            // Skipped until the fragment is ready, so the empty view gets the height only once
            // it can be laid out; 0 leaves the overlay at its own height.
            if (overlayView != null && overlayView.visibility == View.VISIBLE && height > 0) {
                overlayView.minimumHeight = height
                overlayView.requestLayout()
            }
        }
    }

    override fun onOffsetChanged(offset: Int) {
        // The bar counts as collapsed once it has scrolled through its full scroll range. An
        // offset exactly equal to the range counts as collapsed.
        val isCollapsed = -offset >= appBarLayout.totalScrollRange
        callLogFragment?.setFastScrollThreshold(isCollapsed)
    }
}
