/*
 * One scroll listener class serves several screens: type selects the branch and target is cast to
 * the class that branch expects. On each scroll step, type 0 refreshes the call-to-show dividers,
 * type 1 invalidates the search view and type 2 invalidates the picker's selection window. On
 * scroll-state changes, types 3, 4 and 8 react only when the list starts moving, either hiding the
 * keyboard or telling the recent-search list it was dragged. Every other type and callback pair
 * does nothing.
 */
package app.dialer.dialog

import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.calllog.picker.CallLogPickerFragment2
import app.contactitem.RecentSearchListFragment
import app.dialer.belvero.BelveRoFragment
import app.ui2.InputMethodUtils
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import coverscreen.search.CoverScreenBelveRoFragment
import app.text.DebugLog
import app.dialpad5.DialpadFragment
import app.contacts.list.IndexScrollController
import logging.LogFormatter

/**
 * Custom scroll listener implementation for multiple recycler views.
 * Handles scroll state changes and data-dependent scroll events.
 */
// Types 5, 7, 9 and 11 (scrolled) and 5, 6, 9, 10 (state), constructed by nothing, stand in RecyclerScrollListenerLegacyKinds.kt.
class RecyclerScrollListener(private val type: Int, private val target: Any) : RecyclerView.OnScrollListener() {
    override fun onScrolled(contactListView: RecyclerView, dx: Int, dy: Int) {
        when (type){
            // Runs on every scroll step, so the dividers follow the list as it moves.
            0 -> (target as CallToShowDialogFragment).updateDividerVisibility()
            1 -> (target as ContactSearchView).invalidate()
            // Invalidates the selection window on each scroll step so it redraws along with the
            // list.
            2 -> (target as CallLogPickerFragment2).selectionManager.selectionWindow.invalidate()
            3 -> {}
            4 -> {}
            6 -> {}
            8 -> {}
            10 -> {}
            else -> {}
        }
    }

    override fun onScrollStateChanged(contactListView: RecyclerView, scrollState: Int) {
        when (type){
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {
                DebugLog.logValue("onScrollStateChanged state : ", scrollState, "BelveRoFragment")
                // 1 and 2 are RecyclerView's SCROLL_STATE_DRAGGING and SCROLL_STATE_SETTLING; idle
                // (0) is ignored, so the keyboard goes away as soon as the list starts moving by
                // drag or fling.
                if (scrollState == 1 || scrollState == 2) {
                    (target as BelveRoFragment).run {
                        // If binding is null nothing happens; otherwise the keyboard is hidden
                        // only while binding holds focus.
                        binding?.let {
                            if (it.hasFocus()) {
                                InputMethodUtils.hideSoftInput(contactList)
                            }
                        }
                    }
                }
            }
            4 -> {
                DebugLog.logValue("onScrollStateChanged state : ", scrollState, "CoverScreenBelveRoFragment")
                if (scrollState == 1 || scrollState == 2) {
                    (target as CoverScreenBelveRoFragment).run {
                        if (searchView.hasFocus()) {
                            // P0() supplies the host context, which is null once the fragment is
                            // detached.
                            InputMethodUtils.hideSoftInput(P0(), recyclerView)
                        }
                    }
                }
            }
            8 -> {
                DebugLog.logValue("onScrollStateChanged state : ", scrollState, "RecentSearchListFragment")
                // Same dragging-or-settling test; what happens next is left to the fragment's
                // onListDragged.
                if (scrollState == 1 || scrollState == 2) {
                    (target as RecentSearchListFragment).onListDragged()
                }
            }
            11 -> {}
            else -> {}
        }
    }
}

/** The vendor fragment's P0(): the host context, null once detached (Fragment.getContext()). */
private fun androidx.fragment.app.Fragment.P0(): android.content.Context? = context

/** Type 2: the picker's selection manager, which holds the bottom selection window the scroll redraws. */
private val CallLogPickerFragment2.selectionController get() = selectionManager
