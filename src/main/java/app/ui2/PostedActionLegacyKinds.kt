/*
 * A Runnable that applies one int, value, to target when it runs, choosing the action by type.
 * Depending on the type, value is an index, a sheet offset, a height in pixels, a badge argument,
 * a page or an adapter position. Types 9 and 10 scroll lists: 9 smooth-scrolls the call log to a
 * position after making room in the app bar, and 10 scrolls a RecyclerView just far enough to
 * bring a laid-out item inside a rectangle. Any type without a branch treats target as a
 * SeslExpandableContainer and scrolls it only while it is collapsed.
 */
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
import com.google.android.material.sidesheet.SideSheetBehavior
import app.Logger2
import app.calllog5.TabViewManager
import app.contactitem.RecentSearchListFragment
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.dialer.search2.SearchEmptyViewController as AppBarHolder
import calllog.ui.CallLogListViewManager
import calllog.ui.CallLogSmoothScroller
import calllog.ui.SelectModeCallback
import f3.b_2
import za.p_2
import com.google.android.material.appbar.k0
import androidx.recyclerview.widget.n0

// PostedAction's types 0-5, 9, 10 and the SeslExpandableContainer default: constructed by nothing here (only types 6, 7
// and 8 are posted); this file stays out of the build.
internal class PostedActionLegacyKinds(@JvmField val value: Int, @JvmField val type: Int, @JvmField val target: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> (target as IndexListener).select(value)
            1 -> {
                val sideSheetBehavior = target as SideSheetBehavior<View>
                // The sheet's view is read from a reference when the runnable runs; if it is gone
                // (null), nothing happens.
                val view = sideSheetBehavior.z.get() as View?
                if (view != null) {
                    sideSheetBehavior.u(view, value, false)
                }
            }
            2 -> {
                // value becomes the no-matches view's height in pixels; requestLayout is needed
                // because changing the layout params alone does not re-measure the view.
                val appBarHolder = target as AppBarHolder
                (appBarHolder.searchNoMatchesView as View).getLayoutParams().height = value
                (appBarHolder.searchNoMatchesView as View).requestLayout()
            }
            3 -> (target as b_2).i(value)
            4 -> {
                val tabViewManager = target as TabViewManager
                tabViewManager.tabLayout.setBadgeText(value)
            }
            5 -> {
                val basicViewPagerAppBarView = target as BasicViewPagerAppBarView
                basicViewPagerAppBarView.moveToPage(value)
            }
            9 -> {
                // Nothing scrolls while the list has no layout manager; the scroller, the app bar
                // steps and the scroll all sit inside that check.
                val callLogListViewManager2 = (target as b1_2).b as CallLogListViewManager
                val layoutManager: RecyclerView.LayoutManager? = callLogListViewManager2.getRecyclerView().getLayoutManager()
                if (layoutManager != null) {
                    val smoothScrollerTop = CallLogSmoothScroller(callLogListViewManager2, callLogListViewManager2.context, 0)
                    val event = callLogListViewManager2.callLogFragmentEventListener
                    val appBarManagertt = event.owner as AppBarManager
                    // A collapsed app bar is expanded before the scroll starts.
                    if (appBarManagertt.isAppBarCollapsed()) {
                        appBarManagertt.expandAppBar(false, false)
                    }
                    val appBarLayout: AppBarLayout? = appBarManagertt.appBarLayout
                    // If the app bar layout is missing or its o() returns false, u(false) is
                    // applied; when the layout is null, the ?. call does nothing.
                    if (appBarLayout == null || !appBarLayout.o()) {
                        val appBarLayoutt2: AppBarLayout? = appBarManagertt.appBarLayout
                        appBarLayoutt2?.u(false)
                    }
                    // value is the adapter position the smooth scroller targets.
                    smoothScrollerTop.targetPosition = value
                    layoutManager.startSmoothScroll(smoothScrollerTop)
                }
            }
            10 -> {
                val recyclerView = target as RecyclerView
                // b3 serves as the visible bounds (its top and bottom are read); without it the
                // runnable does nothing.
                if (recyclerView.b3 != null) {
                    val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                    if (layoutManager != null) {
                        // Only an item that is currently laid out has a view; for a position off
                        // screen, nothing scrolls.
                        val itemViewAt: View? = layoutManager.findViewByPosition(value)
                        if (itemViewAt != null) {
                            val itemElementTop = layoutManager.getDecoratedTop(itemViewAt)
                            val itemElementBottom = layoutManager.getDecoratedBottom(itemViewAt)
                            val rect = recyclerView.b3
                            // For example, with bounds top 100 and bottom 800, an item whose top
                            // is at 40 scrolls by 40 - 100 = -60, and one whose bottom is at 900
                            // scrolls by 900 - 800 = 100. The top is checked first, so an item
                            // taller than the bounds is aligned to the top.
                            if (itemElementTop < rect.top) {
                                recyclerView.n0(0, itemElementTop - rect.top, -1, -1, null)
                            } else if (itemElementBottom > rect.bottom) {
                                recyclerView.n0(0, itemElementBottom - rect.bottom, -1, -1, null)
                            }
                        }
                    }
                }
            }
            else -> {
                val container = target as SeslExpandableContainer
                val i2 = SeslExpandableContainer.z
                // The scroll width is read when the runnable runs and is handed on with value to
                // the posted p_2.
                val scrollContentsWidth = container.getScrollContentsWidth()
                // The scroll is posted to container.a only when q is false; otherwise a warning is
                // logged and nothing scrolls.
                if (!container.q) {
                    container.a.post(p_2(container, value, scrollContentsWidth))
                } else {
                    Log.w("SeslExpandableContainer", "cannot scroll if container is expanded")
                }
            }
        }
    }
}
