/*
 * Passes RecyclerView scroll callbacks to one owner, chosen by type. Type 5 moves an index-scroll
 * thumb to the first visible section. Type 6 hides the dialpad when its search results are
 * dragged. Type 10 forwards scroll states to the contact list presenter. Type 7 sends dy to weakly
 * held fast-scroll listeners. Type 11 works out a scrollbar's thumb size and position from the
 * scroll ranges. Type 9 calls c() on its target. A type without a branch in a callback does
 * nothing there, so type 11 ignores state changes and types 6 and 10 ignore scroll deltas.
 */
package app.dialer.dialog

import android.animation.ValueAnimator
import animation.Interpolators
import app.blur2.FastScrollListener
import app.contacts.list2.ContactListPresenter
import com.samsung.android.dialtacts.common.contactslist.view.ContactListRecyclerViewManager
import indexscroll.IndexScrollUpdateListener
import scroll.ViewGroupHolder
import java.lang.ref.WeakReference
import androidx.recyclerview.widget.RecyclerView
import app.text.DebugLog
import app.contacts.list.IndexScrollController
import app.Logger2
import app.dialpad5.DialpadFragment
import dialpad4.DialpadSearchListViewManager
import logging.LogFormatter

// These types of RecyclerScrollListener are constructed by nothing here; this file stays out of the build.
internal class RecyclerScrollListenerLegacyKinds(private val type: Int, private val target: Any) : RecyclerView.OnScrollListener() {
    /**
     * Type 11 reads the scroll offsets from contactListView but the scroll ranges from
     * thumb.recyclerView.
     */
    override fun onScrolled(contactListView: RecyclerView, dx: Int, dy: Int) {
        when (type) {
            5 -> {
                val controller = target as IndexScrollController
                val scrollView = controller.indexScrollView
                // Nothing runs while the controller is detached. Otherwise the work happens only
                // when the first visible position differs from the last one recorded and
                // scrollView.u is null, so scrolling within the same first row is skipped.
                if (controller.isAttached) {
                    val firstVisiblePosition = controller.findFirstVisiblePosition()
                    if (scrollView.u == null && controller.lastFirstVisiblePosition != firstVisiblePosition) {
                        // A real scroll (dy not zero) sets the alpha to 255 if it is not already
                        // 255.
                        if (controller.alpha != 255 && dy != 0) {
                            controller.applyAlpha(255)
                        }
                        controller.lastFirstVisiblePosition = firstVisiblePosition
                        val sectionIndexer = scrollView.b
                        if (sectionIndexer != null) {
                            var sectionNumber = sectionIndexer.getSectionIndex(firstVisiblePosition)
                            // When the visible children reach the end, meaning childCount plus the
                            // first position equals adapter.c(), the last section is used. For
                            // example, 10 children from position 90 when c() is 100.
                            if (controller.recyclerView.adapter != null &&
                                controller.recyclerView.childCount + firstVisiblePosition == controller.recyclerView.adapter!!.c()
                            ) {
                                sectionNumber = scrollView.b.sections.size - 1
                            }
                            if (dy != 0) {
                                val currentThumbY = scrollView.x
                                val bounds = controller.bounds
                                val top = (bounds.top + controller.padding).toFloat()
                                // The thumb target is the section's share of the padded track.
                                // With 5 sections, section 2, bounds.top 0, padding 10 and height
                                // 420, the result is 2/4 × 400 + 10 = 210. coerceAtLeast(1) avoids
                                // a zero divisor when there is a single section.
                                val f = sectionNumber.toFloat() / (scrollView.b.sections.size - 1).coerceAtLeast(1) *
                                    (bounds.height() - controller.padding * 2) + top
                                // The running animator is cancelled first, so only the newest
                                // target is animated. The new one runs from scrollView.x to the
                                // target over 300 ms.
                                controller.animator?.cancel()
                                controller.animator = ValueAnimator.ofFloat(currentThumbY, f)
                                controller.animator!!.setDuration(300L)
                                controller.animator!!.setInterpolator(Interpolators.scrollInterpolator)
                                controller.animator!!.addUpdateListener(IndexScrollUpdateListener(controller, 1))
                                controller.animator!!.start()
                            } else {
                                // With dy of zero, the thumb jumps straight to the same computed
                                // position with no animation.
                                val bounds = controller.bounds
                                val top = (bounds.top + controller.padding).toFloat()
                                scrollView.x = sectionNumber.toFloat() / (scrollView.b.sections.size - 1).coerceAtLeast(1) *
                                    (bounds.height() - controller.padding * 2) + top
                            }
                        }
                    }
                }
            }
            9 -> (target as com.google.android.gms.common.api.internal.s_2).c()
            7 -> {
                val helper = target as com.samsung.android.scloud.lib.setting.f_2
                if (!helper.b) {
                    // A reference whose listener has been collected is removed through the
                    // iterator while walking the list, and every live listener gets dy. Nothing is
                    // sent while helper.b is true.
                    val iterator = (helper.d as ArrayList<*>).iterator()
                    while (iterator.hasNext()) {
                        val listener = (iterator.next() as WeakReference<FastScrollListener>).get()
                        if (listener == null) {
                            iterator.remove()
                        } else {
                            listener.onScrollChanged(dy)
                        }
                    }
                }
            }
            11 -> {
                val thumb = target as ViewGroupHolder
                val thumbOffsetX = contactListView.computeHorizontalScrollOffset()
                val thumbOffsetY = contactListView.computeVerticalScrollOffset()
                val scrollingThreshold = thumb.minScrollbarRange
                val verticalRange = thumb.recyclerView.computeVerticalScrollRange()
                val height = thumb.viewHeight
                // A bar is needed only when the content is longer than the view and the view is at
                // least minScrollbarRange long. The same rule is applied to the horizontal bar
                // below.
                thumb.needVerticalScrollbar = verticalRange - height > 0 && height >= scrollingThreshold
                val horizontalRange = thumb.recyclerView.computeHorizontalScrollRange()
                val width = thumb.viewWidth
                thumb.needHorizontalScrollbar = horizontalRange - width > 0 && width >= scrollingThreshold
                val needVertical = thumb.needVerticalScrollbar
                // When neither bar is needed, the state is set to 0 unless it is already 0.
                if (!needVertical && !thumb.needHorizontalScrollbar) {
                    if (thumb.state != 0) {
                        thumb.setState(0)
                    }
                } else {
                    if (needVertical) {
                        val heightF = height.toFloat()
                        // The center is (height/2 + offset) × height / range. With height 500,
                        // offset 1000 and range 2500, that gives 1250 × 500 / 2500 = 250. The
                        // thumb height is min(500, 250000 / 2500) = 100, using integer division.
                        thumb.verticalThumbCenterY = ((heightF / 2.0f + thumbOffsetY) * heightF / verticalRange).toInt()
                        thumb.verticalThumbHeight = Math.min(height, height * height / verticalRange)
                    }
                    if (thumb.needHorizontalScrollbar) {
                        val widthF = width.toFloat()
                        // The horizontal thumb uses the same formulas with the width and the
                        // horizontal offset and range.
                        thumb.horizontalThumbCenterX = ((widthF / 2.0f + thumbOffsetX) * widthF / horizontalRange).toInt()
                        thumb.horizontalThumbWidth = Math.min(width, width * width / horizontalRange)
                    }
                    val state = thumb.state
                    // States 0 and 1 move to 1, and any other state is left unchanged.
                    if (state == 0 || state == 1) {
                        thumb.setState(1)
                    }
                }
            }

        }
    }

    override fun onScrollStateChanged(contactListView: RecyclerView, scrollState: Int) {
        when (type) {
            5 -> {
                val controller = target as IndexScrollController
                val delayedRunnable = controller.delayedRunnable
                val indexScrollView = controller.indexScrollView
                // When scrolling becomes idle (0), the delayed runnable is moved to 500 ms from
                // now. Removing it first leaves only one copy pending.
                if (controller.isAttached && scrollState == 0 && indexScrollView.u == null) {
                    indexScrollView.removeCallbacks(delayedRunnable)
                    indexScrollView.postDelayed(delayedRunnable, 500L)
                }
            }
            6 -> {
                val manager = target as DialpadSearchListViewManager
                val searchListAdapter = manager.searchAdapter
                LogFormatter.logTwoValues(
                    scrollState,
                    searchListAdapter.items.size,
                    "========= state ========= : ",
                    " count : ",
                    "DialpadSearchListViewManager"
                )
                // The dialpad is hidden only when dragging starts (state 1), there are search
                // results, and the search box location is not 20.
                if (scrollState == 1 && searchListAdapter.items.size > 0 && manager.searchBoxLocation != 20) {
                    Logger2.info("DialpadSearchListViewManager", "========= DIALPAD SEARCH RESULT SCROLL STATE DRAGGING =========")
                    val presenter = manager.dialpadPresenter
                    (presenter.view as DialpadFragment).onSearchListDragged()
                    presenter.dialpadController.setVisible(false)
                }
            }
            9 -> {
                // Type 9 calls c() only when scrolling becomes idle, on top of the call it gets
                // for every scroll delta.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    (target as com.google.android.gms.common.api.internal.s_2).c()
                }
            }
            10 -> {
                DebugLog.logValue("onScrollStateChanged state : ", scrollState, "ContactListFragment.ContactListRecyclerViewManager")
                // Every state change is logged and passed to the presenter, with no filtering.
                val viewManager = target as ContactListRecyclerViewManager
                (viewManager.presenter as ContactListPresenter).onListScrollStateChanged(scrollState)
            }
        }
    }
}
