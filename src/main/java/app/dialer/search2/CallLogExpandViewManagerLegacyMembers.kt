/*
 * Expands or collapses one call-log row with animation, and collapses the row the adapter's data
 * holder records as expanded before it expands a different one. The five untyped fields are cast
 * on use, so each must already hold the type its cast names before setExpandView is called, or a
 * ClassCastException follows.
 */
package app.dialer.search2

import app.calllog.expand.ExpandAnimationHelper
import app.calllog8.CallLogAdapter
import app.calllog6.CallLogListViewManager
import app.Logger2 as Logger
import app.dialer.viewmanager.CallLogFragmentEventListener
import app.lazyinit.LazyHolder
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView

// CallLogExpandViewManager.setExpandView: called by nothing running (only a moved-aside kind of
// DispatchingClickListener calls it); it names classes that exist nowhere. Moved here unchanged;
// this file stays out of the build.
internal class CallLogExpandViewManagerLegacyMembers {
    @JvmField var recyclerView: Any? = null
    @JvmField var callLogAdapter: Any? = null
    @JvmField var callLogFragmentEventListener: Any? = null
    @JvmField var headerView: Any? = null
    @JvmField var container: Any? = null

    fun setExpandView(n: Int, expand: Boolean) {
        Logger.info("CallLogExpandViewManager", "setExpandView : $expand")
        // When no item layout exists for position n, the call returns after the first log line,
        // with no adapter state changed and nothing animated.
        val layout = (container as CallLogListViewManager).findItemLayout(n) ?: return
        if (expand) {
            val h = (callLogAdapter as CallLogAdapter).dataHolder.expandedPosition
            // h equal to n means this row is already the expanded one, so only a rebinding log
            // line is written before its state is updated again.
            if (h == n) {
                Logger.info("CallLogExpandViewManager", "setExpandView : new binding $h, $n")
            } else {
                // A visible old row collapses through this same method, with its animation. An
                // off-screen one only has its adapter state reset with a null layout, and h of -1
                // means none is expanded. Example: rows 3 to 9 visible, h=12, n=5: row 12's state
                // is reset without animation, then row 5 expands.
                if ((recyclerView as RoundedCornerRecyclerView).getFirstVisiblePosition() <= h &&
                    h <= (recyclerView as RoundedCornerRecyclerView).getLastVisiblePosition()
                ) {
                    setExpandView(h, false)
                } else if (h != -1) {
                    (callLogAdapter as CallLogAdapter).updateExpandState(null, h, false, true, true)
                }
            }
        }

        (callLogAdapter as CallLogAdapter).updateExpandState(layout, n, expand, true, true)
        // The event listener is set on the helper before the row is animated.
        val helperLazy = headerView as LazyHolder<*>
        val helper = helperLazy.value as ExpandAnimationHelper
        helper.eventListener = callLogFragmentEventListener as CallLogFragmentEventListener
        val helper1 = helperLazy.value as ExpandAnimationHelper
        helper1.animate(recyclerView as RoundedCornerRecyclerView, layout, expand)
    }

}
