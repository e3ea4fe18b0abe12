package app.dialer.search2

import android.view.View
import app.ims.ui.ValueCallback
import app.calllog6.CallLogListViewManager
import app.calendar.InflateCallback
import app.Logger2
import dialer.recentsearch.RecentSearchListFragment
import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView

// Applies [value] to [target]; [type] selects what kind of target it is.
class DeferredActionRunnable(
    val value: Int,
    val type: Int,
    val target: Any?
) : Runnable {
    /**
     * Casts target by type, so a type and target that don't match throw ClassCastException.
     */
    override fun run() {
        when (type) {
            // Queued by SearchEmptyViewController.updateEmptyViewHeight when the empty view is
            // mid-layout, so the height is applied after that pass.
            0 -> {
                target as SearchEmptyViewController
                val searchNoMatchesView = target.searchNoMatchesView
                val layoutParams = searchNoMatchesView.layoutParams
                layoutParams.height = value
                target.searchNoMatchesView.requestLayout()
            }
            1 -> {
                BasicViewPagerAppBarView.a(target as BasicViewPagerAppBarView?, value)
            }
            2 -> {
                target as ContactListView
                val layoutParams =
                    target.unavailableView!!.layoutParams
                layoutParams.height = value
                target.unavailableView!!.requestLayout()
            }
            3 -> {
                target as RecentSearchListFragment
                val layoutParams = target.emptyView.layoutParams
                layoutParams.height = value
                target.emptyView.requestLayout()
            }
            // A null target is allowed here and does nothing.
            4 -> {
                val inflateCallback = target as InflateCallback?
                inflateCallback?.onInflated(value)
            }

            5 -> {
                val behavior = target as SideSheetBehavior<View>
                val view = behavior.p.get() as View?
                if (view != null) {
                    behavior.v(view, value, false)
                }
            }

            6 -> {
                val callback = target as ValueCallback<Int>
                callback.onValue(value)
            }
            else -> {
                target as CallLogListViewManager
                Logger2.debug("CallLogListViewManager", "notifyItemChangedPost")
                target.callLogAdapter.notifyItemChanged(value)
            }
        }
    }
}
