package app.dialer.search2

import android.view.View
import app.calllog6.CallLogListViewManager
import app.calendar.InflateCallback
import app.Logger2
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
            // Kind 1 (constructed by nothing; the SESL app bar's obfuscated a()) moved to DeferredActionRunnableLegacyKinds.kt.
            2 -> {
                target as ContactListView
                val layoutParams =
                    target.unavailableView!!.layoutParams
                layoutParams.height = value
                target.unavailableView!!.requestLayout()
            }
            // Kind 3 (posted only by the older dialer.recentsearch.RecentSearchListFragment) moved to
            // DeferredActionRunnableLegacyKinds.kt.
            // A null target is allowed here and does nothing.
            4 -> {
                val inflateCallback = target as InflateCallback?
                inflateCallback?.onInflated(value)
            }

            // Kinds 5 and 6 (constructed by nothing; SESL side sheet, app.ims.ui.ValueCallback) moved to
            // DeferredActionRunnableLegacyKinds.kt.
            else -> {
                target as CallLogListViewManager
                Logger2.debug("CallLogListViewManager", "notifyItemChangedPost")
                target.callLogAdapter.notifyItemChanged(value)
            }
        }
    }
}
