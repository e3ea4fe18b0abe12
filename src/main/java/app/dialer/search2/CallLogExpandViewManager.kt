package app.dialer.search2

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.calllog.expand.ExpandAnimationHelper
import app.calllog8.CallLogAdapter
import app.calllog6.CallLogListViewManager
import app.Logger2 as Logger
import app.dialer.searchaction.ItemAction
import app.dialer.viewmanager.CallLogFragmentEventListener
import app.lazyinit.LazyHolder
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import java.util.ArrayList

/**
 * Every field is Any? and cast where used. A value of the wrong type throws at that cast.
 */
class CallLogExpandViewManager {
    @JvmField var headerText: Any? = null
    @JvmField var activity: Any? = null
    @JvmField var controller: Any? = null
    @JvmField var container: Any? = null
    @JvmField var recyclerView: Any? = null
    @JvmField var callLogAdapter: Any? = null
    @JvmField var callLogFragmentEventListener: Any? = null
    @JvmField var headerView: Any? = null
    @JvmField var attachment: Any? = null
    @JvmField var payload: Any? = null

    fun collapseCurrent(animate: Boolean) {
        val adapter = callLogAdapter as CallLogAdapter
        val n = adapter.dataHolder.expandedPosition
        // -1 means no item is expanded, so there is nothing to collapse.
        if (n != -1) {
            val layout = (container as CallLogListViewManager).findItemLayout(n)
            // The layout is null when the item is off screen. Then only the stored state is reset.
            if (layout != null) {
                (callLogAdapter as CallLogAdapter).updateExpandState(layout, n, false, animate, false)
            }
            val adapter1 = callLogAdapter as CallLogAdapter
            adapter1.boundItems.forEach(ItemAction(10))
            val dataHolder = adapter1.dataHolder
            if (dataHolder != null) {
                dataHolder.expandedPosition = -1
                if (dataHolder.getExpandedEntry() != null) {
                    dataHolder.getExpandedEntry()!!.anchorView = null
                }
            }
        }
    }

    fun setExpandView(n: Int, expand: Boolean) {
        Logger.info("CallLogExpandViewManager", "setExpandView : $expand")
        val layout = (container as CallLogListViewManager).findItemLayout(n) ?: return
        if (expand) {
            val h = (callLogAdapter as CallLogAdapter).dataHolder.expandedPosition
            if (h == n) {
                Logger.info("CallLogExpandViewManager", "setExpandView : new binding $h, $n")
            } else {
                // A visible previously expanded item collapses through its layout. An off-screen
                // one has only its state reset.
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
        // headerView must hold a LazyHolder of ExpandAnimationHelper. The listener is set before
        // animate runs.
        val helperLazy = headerView as LazyHolder<*>
        val helper = helperLazy.value as ExpandAnimationHelper
        helper.eventListener = callLogFragmentEventListener as CallLogFragmentEventListener
        val helper1 = helperLazy.value as ExpandAnimationHelper
        helper1.animate(recyclerView as RoundedCornerRecyclerView, layout, expand)
    }

    fun showHeaderText() {
        // Shown only when the text is non-empty and both recyclerView and the listener are
        // non-null.
        if (!TextUtils.isEmpty(headerText as String?) && (recyclerView as ListView?) != null &&
            (callLogFragmentEventListener as ArrayList<*>?) != null
        ) {
            (headerView as TextView).setText(headerText as String)
            (container as View).setVisibility(View.VISIBLE)
        }
    }

    fun updateMargins(i: Int) {
        val layout = container as View as LinearLayout
        val marginLayoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams
        val density = (activity as Activity).getResources().displayMetrics.density
        val margin50 = (50.0f * density).toInt()
        var margin80 = (density * 80.0f).toInt()
        // Example: density 2 gives 100 and 160. If i is 500, then 500 - 200 = 300, which is less
        // than 320, so the vertical margins become 150. A value of i at or below 0 keeps 160.
        if (i > 0 && i - margin50 * 2 < margin80 * 2) {
            margin80 = (i - margin50 * 2) / 2
        }

        marginLayoutParams.setMargins(0, margin80, margin50, margin80)
        layout.setLayoutParams(marginLayoutParams)
        layout.requestLayout()
    }
}
