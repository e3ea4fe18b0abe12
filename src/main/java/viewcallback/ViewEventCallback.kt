package viewcallback

import app.contacts.callbacks.ProgressCallbacks
import com.samsung.android.dialer.search.activity.BelveRoActivity

/**
 * The search list's selection-mode callbacks, by kind. Kind 10 is the search activity: the list
 * fragment calls onRefresh when selection mode starts and onClear when it ends (the tab-host twin
 * does the same steps in its onRefresh); load and scroll events go on to the search fragment.
 */
class ViewEventCallback(val kind: Int, val target: Any) : ProgressCallbacks {

    override fun onClear() {
        when (kind) {
            10 -> (target as BelveRoActivity).onSelectionModeFinished()
        }
    }

    override fun onScrolled(first: Int, second: Int) {
        when (kind) {
            10 -> (target as BelveRoActivity).searchFragment?.onScrolled(first, second)
        }
    }

    override fun onLoadStarted() {
        when (kind) {
            10 -> (target as BelveRoActivity).searchFragment?.onLoadStarted()
        }
    }

    override fun onRefresh() {
        when (kind) {
            10 -> (target as BelveRoActivity).onSelectionModeStarted()
        }
    }
}
