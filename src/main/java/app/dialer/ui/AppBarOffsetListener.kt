package app.dialer.ui

import calllog.ui.CallLogBaseFragment
import com.google.android.material.appbar.AppBarLayout

class AppBarOffsetListener : AppBarObserver {
    var callLogFragment: CallLogBaseFragment? = null
    lateinit var appBarLayout: AppBarLayout

    /**
     * Filter and fast scroll are toggled in opposite directions: fast scroll is on only while the
     * bar is collapsed.
     */
    override fun onScrollEnabledChanged(isExpanded: Boolean) {
        callLogFragment?.onFilterChanged(isExpanded)
        callLogFragment?.setFastScrollEnabled(!isExpanded)
    }

    override fun onBottomOffsetChanged(height: Int) {
        val fragment = callLogFragment
        if (fragment != null && fragment.isReady()) {
            val viewManager = fragment.viewManager
            if (viewManager != null) {
                // Skipped until the fragment is ready, so the empty view gets the height only once
                // it can be laid out.
                viewManager.emptyViewManager.resolvedHeight = height
                viewManager.emptyViewManager.updateEmptyViewHeight()
            }
        }
    }

    override fun onOffsetChanged(offset: Int) {
        // The bar counts as collapsed only when it has scrolled past its full scroll range. An
        // offset exactly equal to the range still counts as expanded.
        val isCollapsed = -offset > appBarLayout.totalScrollRange
        callLogFragment?.onFilterChanged(!isCollapsed)
        callLogFragment?.setFastScrollEnabled(isCollapsed)
    }
}
