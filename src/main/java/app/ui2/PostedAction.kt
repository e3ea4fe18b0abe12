package app.ui2

import android.util.Log
import android.view.View
import androidx.lifecycle.b1_2
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.o
import com.google.android.material.appbar.u
import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView
import com.google.android.material.chip.SeslExpandableContainer
import app.Logger2
import app.calllog3.TabManager2 as TabViewManager
import app.contactitem.RecentSearchListFragment
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.dialer.search2.SearchEmptyViewController as AppBarHolder
import calllog.ui.CallLogListViewManager
import calllog.ui.SelectModeCallback
import com.google.android.material.appbar.k0
import androidx.recyclerview.widget.n0

/**
 * A single Runnable type for many posted actions. type selects the branch and how target is cast,
 * and value is that branch's argument. A target that does not match its type throws
 * ClassCastException in run().
 */
// Types 0-5, 9, 10 and the expandable-container default (else) are constructed by nothing here; they stand in
// PostedActionLegacyKinds.kt, out of the build.
class PostedAction : Runnable {
    // Selects which action run() performs on the target.
    @JvmField
    val type: Int
    @JvmField
    val target: Any
    @JvmField
    val value: Int

    /**
     * Argument order is value, type, target, unlike the fields.
     */
    constructor(value: Int, type: Int, target: Any) {
        this.type = type
        this.target = target
        this.value = value
    }

    /**
     * Always creates a type 7 action.
     */
    constructor(value: Int, selectModeCallback: SelectModeCallback) {
        this.type = 7
        this.value = value
        this.target = selectModeCallback
    }

    override fun run() {
        when (type) {
            6 -> {
                val view3 = target as View
                val i = RecentSearchListFragment.GO_TO_TOP_PADDING_LIMIT
                view3.getLayoutParams().height = value
                view3.requestLayout()
            }
            7 -> {
                val selectModeCallback = target as SelectModeCallback
                // Acts only when value is 4 and k0.a is 2; any other combination does nothing.
                if (value == 4 && selectModeCallback.getAppBarLayout().k0.a == 2) {
                    selectModeCallback.getAppBarLayout().setExpanded(false)
                }
            }
            8 -> {
                val callLogListViewManager = target as CallLogListViewManager
                Logger2.info("CallLogListViewManager", "notifyItemChangedPost")
                callLogListViewManager.adapter.g(value)
            }
        }
    }
}

/** The select-mode app bar (SelectModeCallback keeps it as its anchor view). */
private fun SelectModeCallback.getAppBarLayout(): AppBarLayout = getAnchorView()

/** The vendor adapter's g(position): notifyItemChanged (the log above names it notifyItemChangedPost). */
private fun RecyclerView.Adapter<*>.g(position: Int) = notifyItemChanged(position)
