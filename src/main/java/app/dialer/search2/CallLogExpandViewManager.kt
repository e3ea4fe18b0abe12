package app.dialer.search2

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.calllog8.CallLogAdapter
import app.calllog6.CallLogListViewManager
import app.calllog8.CallLogAdapterImpl
import app.calllog4.CallLogViewItem
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import selection.SelectionStateHolder
import app.Logger2 as Logger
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

    // setExpandView (called by nothing running; it names ExpandAnimationHelper, LazyHolder and
    // CallLogFragmentEventListener, which exist nowhere) moved to CallLogExpandViewManagerLegacyMembers.kt.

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

/*
 * The running recents adapter (app.calllog8.CallLogAdapter) under the names collapseCurrent reads:
 * its expand state is the adapter's CallLogAdapterImpl (`state`), whose lastPosition is the one
 * expanded row and whose selection holder tracks the expanded item.
 */
private val CallLogAdapter.dataHolder: CallLogAdapterImpl
    get() = state

private var CallLogAdapterImpl.expandedPosition: Int
    get() = lastPosition
    set(value) {
        lastPosition = value
    }

/** The holder that tracks the expanded row (null before any selection state exists). */
private fun CallLogAdapterImpl.getExpandedEntry(): SelectionStateHolder? = state

/** The tracked expanded row; cleared once nothing is expanded (one thing, two names). */
private var SelectionStateHolder.anchorView: Any?
    get() = expandedItem
    set(value) {
        expandedItem = value
    }

/** The row layout bound at the position, or null while that row is off screen. */
private fun CallLogListViewManager.findItemLayout(position: Int): CallLogItemLayout? = getItemLayout(position)

/** CallLogAdapter.expandItem(layout, position, expand, animate, scrollToItem) under the name used here. */
private fun CallLogAdapter.updateExpandState(layout: CallLogItemLayout?, position: Int, expand: Boolean, animate: Boolean, scrollToItem: Boolean) =
    expandItem(layout, position, expand, animate, scrollToItem)

/** The rows the adapter shows now. */
private val CallLogAdapter.boundItems: List<CallLogViewItem>
    get() = state.displayList ?: emptyList()

/**
 * The per-row step of collapseCurrent: kind 10 clears a row's expanded flag (isBlocked serves as it
 * in this adapter), so no row is rebound expanded after the collapse.
 */
private class ItemAction(private val kind: Int) : java.util.function.Consumer<CallLogViewItem> {
    override fun accept(item: CallLogViewItem) {
        if (kind == 10) {
            item.isBlocked = false
        }
    }
}
