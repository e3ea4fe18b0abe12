package app.dialer.search2

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.calllog6.CallLogListViewManager
import app.SaLogger as Analytics
import app.Logger2 as Logger
import app.calls.ui.ContactListRecyclerViewManager
import app.coverlist.CoverScreenSearchListViewManager
import app.coversearch.SearchListAdapter
import app.dialer.viewmanager.ListComponent
import app.dialer.presenter.DialpadPresenter
import app.dialpad5.DialpadSearchListViewManager
import app.mvp.BasePresenter
import app.ui2.InputMethodUtils as KeyboardUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import dialer.recentsearch.RecentSearchListFragment
import app.dialer.belvero.BelveRoFragment

/**
 * The kind value picks the branch, and target must match the type cast there.
 */
class ScrollStateListener(@JvmField val kind: Int, @JvmField val target: Any) : RecyclerView.OnScrollListener() {
    private fun handleScroll(view: RecyclerView, dx: Int, dy: Int) {
    }

    override fun onScrollStateChanged(view: RecyclerView, state: Int) {
        when (this.kind) {
            0 -> {
                Logger.info("BelveRoFragment", "onScrollStateChanged state : $state")
                // States 1 and 2 are RecyclerView dragging and settling. The keyboard is hidden
                // only while the search view has focus.
                if (state == 1 || state == 2) {
                    val fragment = target as BelveRoFragment
                    val searchView = fragment.searchView
                    if (searchView != null && searchView.hasFocus()) {
                        KeyboardUtils.hideSoftInput(fragment.searchInputView)
                    }
                }
            }

            1 -> {
                Logger.info("ContactListFragment.ContactListRecyclerViewManager", "onScrollStateChanged state : $state")
                val viewManager = target as ContactListRecyclerViewManager
                viewManager.scrollListener.onScrollStateChanged(state)
            }

            2 -> {
                // Only dragging hides the keyboard here, not settling.
                if (state == 1) {
                    KeyboardUtils.hideSoftInput((target as ListComponent).content as RecyclerView)
                }
            }

            3 -> {
                Logger.info("RecentSearchListFragment", "onScrollStateChanged state : $state")
                if (state == 1 || state == 2) {
                    KeyboardUtils.hideSoftInput((target as RecentSearchListFragment).recyclerView)
                }
            }

            4 -> {
                val viewManager = target as CoverScreenSearchListViewManager
                val container = viewManager.recyclerViewContainer as View
                // This runs on every state change, idle included. Each time it resets the height,
                // sends the event and refreshes with the item limit off.
                container.layoutParams.height =
                    Logger.appContext().resources.getDimensionPixelSize(R.dimen.call_log_photo_container_height)
                Analytics.sendScreenLog("218", "1939")

                val adapter = viewManager.listAdapter as SearchListAdapter
                adapter.limitItems = false
                adapter.refresh(view)

                val activity = (viewManager.presenter as BasePresenter).contract as CoverScreenDialpadActionActivity
                if (activity.shouldStartAnimation) {
                    // The flag is cleared before starting, so the animator starts at most once
                    // until the flag is set again.
                    activity.shouldStartAnimation = false
                    val animationManager = activity.animationManager
                    (animationManager.showAnimator as ObjectAnimator).start()
                }
            }

            5 -> {
                val indexScroll = target as b1.g_2
                // State 0 is idle.
                if (indexScroll.M && state == 0) {
                    val scrollView = indexScroll.X
                    if (scrollView.w == null) {
                        val hideRunnable = indexScroll.V
                        // Removing before reposting keeps one pending run, 500 ms after the latest
                        // idle event.
                        scrollView.removeCallbacks(hideRunnable)
                        scrollView.postDelayed(hideRunnable, 500L)
                    }
                }
            }

            7 -> {
                val manager = target as CallLogListViewManager
                // Does nothing until scrollInfo is set.
                if (manager.scrollInfo != null) {
                    val controller = manager.controller
                    if (state == 1 || state == 2) {
                        // Fires on every dragging or settling event, so it can run more than once
                        // per gesture.
                        controller.callLogContext.fragment.onListScrollStarted()
                    }
                    if (state == 0) {
                        // The flag is cleared before onScrollIdle, so that call sees scrolling as
                        // false.
                        manager.scrollInfo!!.scrolling = false
                        CallLogListViewManager.onScrollIdle(manager)
                    } else {
                        manager.scrollInfo!!.scrolling = true
                    }
                }
            }

            8 -> {
                val listViewManager = target as DialpadSearchListViewManager
                Logger.info(
                    "DialpadSearchListViewManager",
                    "========= state ========= : " + state + " count : " + listViewManager.listView.childCount
                )
                // Hides the dialpad on any state change, idle included, when results are shown and
                // searchMode is not 20.
                if (listViewManager.listView.childCount > 0 && listViewManager.searchMode != 20) {
                    Logger.info("DialpadSearchListViewManager", "========= DIALPAD SEARCH RESULT SCROLL STATE FLING =========")
                    val presenter = listViewManager.presenter as DialpadPresenter
                    presenter.dialpadFragment.hideDialpad()
                    presenter.dialpadButtonController.setShown(false)
                }
            }
        }
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val target = this.target
        when (this.kind) {
            // Kinds 1 and 2 ignore scroll offsets.
            1, 2 -> {
            }

            5 -> {
                val indexScroll = target as b1.g_2
                if (indexScroll.M) {
                    val firstVisibleItem = indexScroll.c()
                    val scrollView = indexScroll.X
                    if (scrollView.w == null && indexScroll.P != firstVisibleItem) {
                        if (indexScroll.R != 255 && dy != 0) {
                            indexScroll.h(255)
                        }
                        indexScroll.P = firstVisibleItem
                        val sectionIndexer = scrollView.n
                        if (sectionIndexer != null) {
                            var sectionIndex = sectionIndexer.a(firstVisibleItem)
                            if (indexScroll.N.adapter != null &&
                                indexScroll.N.childCount + firstVisibleItem == indexScroll.N.adapter!!.itemCount
                            ) {
                                // When the last adapter item is on screen, the index is forced to
                                // the last entry. Example: 10 children starting at item 90 of 100.
                                sectionIndex = scrollView.n.q.size - 1
                            }
                            if (dy != 0) {
                                val startY = scrollView.z
                                val bounds = indexScroll.q
                                val top = (bounds.top + indexScroll.y).toFloat()
                                // Example: index 3 of 7 entries gives 3/6 = 0.5. With a height of
                                // 600 and a top of 40, that is 340.
                                val endY = sectionIndex.toFloat() / (scrollView.n.q.size - 1) * bounds.height() + top
                                val animator = indexScroll.T
                                // Any running animator is cancelled first, so only one runs at a
                                // time.
                                animator?.cancel()
                                indexScroll.T = ValueAnimator.ofFloat(startY, endY)
                                indexScroll.T.duration = 300L
                                indexScroll.T.interpolator = f.a_2.e
                                indexScroll.T.addUpdateListener(b1.e_2(indexScroll, 1))
                                indexScroll.T.start()
                            } else {
                                val bounds = indexScroll.q
                                val top = (bounds.top + indexScroll.y).toFloat()
                                // With dy of 0 the value is set at once, without animating.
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
                scroller.t = verticalRange - height > 0 && height >= minSize
                val horizontalRange = scroller.s.computeHorizontalScrollRange()
                val width = scroller.q
                val hasHorizontalScroll = horizontalRange - width > 0 && width >= minSize
                scroller.u = hasHorizontalScroll
                val hasVerticalScroll = scroller.t
                if (!hasVerticalScroll && !hasHorizontalScroll) {
                    // m(0) is called only when v is not already 0.
                    if (scroller.v != 0) {
                        scroller.m(0)
                    }
                } else {
                    if (hasVerticalScroll) {
                        val heightF = height.toFloat()
                        // Example: height 1000, offset 1500, range 4000 gives (500 + 1500) * 1000
                        // / 4000 = 500.
                        scroller.l = ((heightF / 2.0f + verticalOffset) * heightF / verticalRange).toInt()
                        // Integer math. Example: 1000 * 1000 / 4000 = 250.
                        scroller.k = Math.min(height, height * height / verticalRange)
                    }
                    if (scroller.u) {
                        val widthF = width.toFloat()
                        scroller.o = ((widthF / 2.0f + horizontalOffset) * widthF / horizontalRange).toInt()
                        scroller.n = Math.min(width, width * width / horizontalRange)
                    }
                    val state = scroller.v
                    if (state == 0 || state == 1) {
                        scroller.m(1)
                    }
                }
            }

            else -> {
            }
        }
    }
}
