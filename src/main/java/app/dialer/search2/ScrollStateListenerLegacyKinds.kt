/*
 * Routes RecyclerView scroll callbacks to one of several screens, picked by kind, with target cast
 * to that kind's class. In onScrollStateChanged, several kinds hide the soft keyboard once
 * scrolling begins. Others forward the state, expand a list, or track whether the list is moving.
 * onScrolled acts only for kinds 5 and 6, which recompute the position and size of an indicator
 * from the list's scroll offsets. Unmatched kinds do nothing, and a target of the wrong class
 * throws ClassCastException at the cast.
 */
package app.dialer.search2

import dialer.recentsearch.RecentSearchListFragment
import app.dialer.viewmanager.ListComponent
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import app.calllog6.CallLogListViewManager
import app.SaLogger as Analytics
import app.calls.ui.ContactListRecyclerViewManager
import app.coverlist.CoverScreenSearchListViewManager
import app.coversearch.SearchListAdapter
import app.presenter.BasePresenter
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import app.dialer.belvero.BelveRoFragment
import androidx.recyclerview.widget.RecyclerView
import app.Logger2 as Logger
import app.ui2.InputMethodUtils as KeyboardUtils

// These kinds of ScrollStateListener are constructed by nothing here; this file stays out of the build.
internal class ScrollStateListenerLegacyKinds(@JvmField val kind: Int, @JvmField val target: Any) : RecyclerView.OnScrollListener() {
    /**
     * state uses RecyclerView's constants: 0 is idle, 1 is dragging by touch, and 2 is settling
     * after a fling.
     */
    override fun onScrollStateChanged(view: RecyclerView, state: Int) {
        when (this.kind) {
            // Kind 2 is built only by app.speeddial.SpeedDialFragment (with its merged DialerHelper(8) holder),
            // which the start does not reach; the running speed dial is speeddial.ui.SpeedDialFragment.
            2 -> {
                // Kind 2 hides the keyboard only when a drag starts (1), not when a fling settles
                // (2), unlike kinds 3 and 0.
                if (state == 1) {
                    KeyboardUtils.hideSoftInput((target as ListComponent).content as RecyclerView)
                }
            }
            // Kind 3 is built only by dialer.recentsearch.RecentSearchListFragment, the older recent-search
            // copy (the running one is app.contactitem.RecentSearchListFragment).
            3 -> {
                Logger.info("RecentSearchListFragment", "onScrollStateChanged state : $state")
                if (state == 1 || state == 2) {
                    KeyboardUtils.hideSoftInput((target as RecentSearchListFragment).recyclerView)
                }
            }
            0 -> {
                Logger.info("BelveRoFragment", "onScrollStateChanged state : $state")
                if (state == 1 || state == 2) {
                    val fragment = target as BelveRoFragment
                    val searchView = fragment.searchView
                    // The keyboard is hidden only while the search view exists and has focus, so
                    // scrolling with focus elsewhere leaves the input method alone.
                    if (searchView != null && searchView.hasFocus()) {
                        KeyboardUtils.hideSoftInput(fragment.searchInputView)
                    }
                }
            }

            1 -> {
                Logger.info("ContactListFragment.ContactListRecyclerViewManager", "onScrollStateChanged state : $state")
                val viewManager = target as ContactListRecyclerViewManager
                // The state is passed on unfiltered, so the manager's own listener also sees the
                // return to idle.
                viewManager.scrollListener.onScrollStateChanged(state)
            }

            // Kind 4 never checks state, so it runs on every change, idle included. Each time, it
            // resets the container height, sends the screen log, lifts the item limit and
            // refreshes the adapter.
            4 -> {
                val viewManager = target as CoverScreenSearchListViewManager
                val container = viewManager.recyclerViewContainer as View
                container.layoutParams.height =
                    Logger.appContext().resources.getDimensionPixelSize(R.dimen.call_log_photo_container_height)
                Analytics.sendScreenLog("218", "1939")

                val adapter = viewManager.listAdapter as SearchListAdapter
                adapter.limitItems = false
                adapter.refresh(view)

                val activity = (viewManager.presenter as BasePresenter).contract as CoverScreenDialpadActionActivity
                // The flag is cleared before the animator starts, so the show animation runs once,
                // on the first state change after the flag was set.
                if (activity.shouldStartAnimation) {
                    activity.shouldStartAnimation = false
                    val animationManager = activity.animationManager
                    (animationManager.showAnimator as ObjectAnimator).start()
                }
            }

            5 -> {
                val indexScroll = target as b1.g_2
                // The runnable V is removed before it is posted again, so repeated idle events
                // restart one 500 ms delay rather than queue several copies. This happens only
                // while scrollView.w is null.
                if (indexScroll.M && state == 0) {
                    val scrollView = indexScroll.X
                    if (scrollView.w == null) {
                        val hideRunnable = indexScroll.V
                        scrollView.removeCallbacks(hideRunnable)
                        scrollView.postDelayed(hideRunnable, 500L)
                    }
                }
            }

            7 -> {
                val manager = target as CallLogListViewManager
                // While scrollInfo is null, kind 7 ignores every state. Otherwise, dragging and
                // settling both mark it scrolling, and idle clears the flag and then calls
                // onScrollIdle.
                if (manager.scrollInfo != null) {
                    val controller = manager.controller
                    if (state == 1 || state == 2) {
                        controller.callLogContext.fragment.onListScrollStarted()
                    }
                    if (state == 0) {
                        manager.scrollInfo!!.scrolling = false
                        CallLogListViewManager.onScrollIdle(manager)
                    } else {
                        manager.scrollInfo!!.scrolling = true
                    }
                }
            }

        }
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val target = this.target
        when (this.kind) {
            5 -> {
                val indexScroll = target as b1.g_2
                if (indexScroll.M) {
                    val firstVisibleItem = indexScroll.c()
                    val scrollView = indexScroll.X
                    // Nothing is updated while scrollView.w is set, or when the first visible item
                    // from c() equals the one stored in P. Small scrolls within a single item
                    // therefore cost nothing.
                    if (scrollView.w == null && indexScroll.P != firstVisibleItem) {
                        if (indexScroll.R != 255 && dy != 0) {
                            indexScroll.h(255)
                        }
                        indexScroll.P = firstVisibleItem
                        val sectionIndexer = scrollView.n
                        if (sectionIndexer != null) {
                            var sectionIndex = sectionIndexer.a(firstVisibleItem)
                            // When the visible children reach the adapter's end, the last section
                            // is forced. With 100 items, first visible 90 and 10 children, 10 + 90
                            // == 100, so the index becomes q.size - 1.
                            if (indexScroll.N.adapter != null &&
                                indexScroll.N.childCount + firstVisibleItem == indexScroll.N.adapter!!.itemCount
                            ) {
                                sectionIndex = scrollView.n.q.size - 1
                            }
                            if (dy != 0) {
                                val startY = scrollView.z
                                val bounds = indexScroll.q
                                val top = (bounds.top + indexScroll.y).toFloat()
                                // Example: section 3 of 5 gives 3 / 4 = 0.75. With a bounds height
                                // of 400, bounds.top 20 and y 10, endY = 0.75 * 400 + 30 = 330.
                                val endY = sectionIndex.toFloat() / (scrollView.n.q.size - 1) * bounds.height() + top
                                val animator = indexScroll.T
                                // Any running animator is cancelled before a new one replaces T.
                                // This stops two animations from writing z at once. The new one
                                // animates from the current z to endY over 300 ms.
                                animator?.cancel()
                                indexScroll.T = ValueAnimator.ofFloat(startY, endY)
                                indexScroll.T.duration = 300L
                                indexScroll.T.interpolator = f.a_2.e
                                indexScroll.T.addUpdateListener(b1.e_2(indexScroll, 1))
                                indexScroll.T.start()
                            } else {
                                val bounds = indexScroll.q
                                val top = (bounds.top + indexScroll.y).toFloat()
                                scrollView.z = sectionIndex.toFloat() / (scrollView.n.q.size - 1) * bounds.height() + top
                            }
                        }
                    }
                }
            }

            6 -> {
                val horizontalOffset = view.computeHorizontalScrollOffset()
                val verticalOffset = view.computeVerticalScrollOffset()
                val scroller = target as o1.l_2
                val verticalRange = scroller.s.computeVerticalScrollRange()
                val height = scroller.r
                val minSize = scroller.a
                // t is true only when the content is taller than r and r is at least a. u applies
                // the same test horizontally with q.
                scroller.t = verticalRange - height > 0 && height >= minSize
                val horizontalRange = scroller.s.computeHorizontalScrollRange()
                val width = scroller.q
                val hasHorizontalScroll = horizontalRange - width > 0 && width >= minSize
                scroller.u = hasHorizontalScroll
                val hasVerticalScroll = scroller.t
                // When neither axis can scroll, m(0) is called, but only if v is not already 0.
                if (!hasVerticalScroll && !hasHorizontalScroll) {
                    if (scroller.v != 0) {
                        scroller.m(0)
                    }
                } else {
                    if (hasVerticalScroll) {
                        val heightF = height.toFloat()
                        // Example: height 1000, range 4000, offset 1500 gives l = (500 + 1500) *
                        // 1000 / 4000 = 500. k = min(1000, 1000000 / 4000) = 250. k uses integer
                        // division.
                        scroller.l = ((heightF / 2.0f + verticalOffset) * heightF / verticalRange).toInt()
                        scroller.k = Math.min(height, height * height / verticalRange)
                    }
                    if (scroller.u) {
                        val widthF = width.toFloat()
                        scroller.o = ((widthF / 2.0f + horizontalOffset) * widthF / horizontalRange).toInt()
                        scroller.n = Math.min(width, width * width / horizontalRange)
                    }
                    val state = scroller.v
                    // m(1) is called only from v 0 or 1; any other v is left unchanged.
                    if (state == 0 || state == 1) {
                        scroller.m(1)
                    }
                }
            }

        }
    }
}
