/*
 * Routes back, search-intent, navigation and key events from the activity to a call log fragment,
 * and saves its filters. Key presses act on the row that holds focus, found by mapping the
 * RecyclerView's focused child to an adapter position. The private extensions at the end map the
 * names used here onto the call log classes' members. onKeyDown consumes only the call, delete and
 * Ctrl+A keys it handles; every other key method always returns false.
 */
package app.dialer.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import app.calllog6.CallLogFragment
import calllog4.CallLogGroup as CallType
import calllog4.SimSlot as SimFilterType
import calllog.ui.CallHistoryFragment
import app.ui.callback.ActivityKeyListener
import app.util5.ParcelUtils
import app.calllog4.CallLogViewItem
import app.calllog6.CallLogActionModeManager
import app.calllog6.CallLogGroupTask
import app.calllog6.CallLogListViewManager
import calllog.action.CallLogController
import androidx.recyclerview.widget.RecyclerView

open class CallLogKeyHandler : ActivityKeyListener {
    /**
     * Must be assigned before canNavigateBack, handleIntent, closeSearch, onKeyDown or onKeyUp
     * runs, because those read it without checking that it is initialized and would throw.
     */
    lateinit var callLogFragment: CallLogFragment
    /**
     * Optional. When it is set, onKeyUp restarts its action mode if it asks for a refresh.
     */
    var dialpadFragment: CallHistoryFragment? = null

    override fun restoreState(outState: Bundle) {
        if (this::callLogFragment.isInitialized) {
            // Only enum ordinals are stored, so reordering the filter enums changes which filter a
            // saved number stands for.
            outState.putInt("key_call_log_filter_type", callLogFragment.presenter!!.actionState.filterType.ordinal)
            outState.putInt("key_call_log_filter_sim_type", callLogFragment.presenter!!.actionState.filterSimType.ordinal)
        }
    }

    final override fun canNavigateBack(): Boolean {
        // Returns true only when the list has items, after ending selection mode and hiding the
        // action views. An empty list returns false without touching the view manager.
        if (callLogFragment.hasCallLogItems()) {
            callLogFragment.viewManager?.let {
                it.searchController.exitSelectionMode()
                it.actionBarController?.reset()
            }
            return true
        }
        return false
    }

    final override fun handleIntent(intent: Intent) {
        if ("android.intent.action.SEARCH" == intent.action) {
            val query = intent.getStringExtra("query")
            // A missing or empty query leaves the current filter unchanged.
            if (!TextUtils.isEmpty(query)) {
                callLogFragment.setFilter(query!!)
            }
        }
    }

    final override fun closeSearch() {
        callLogFragment.scrollToTop(true)
    }

    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    final override fun setNavigationMode(mode: Int) {
        if (this::callLogFragment.isInitialized) {
            val fragment = callLogFragment
            fragment.presenter?.let {
                val callLogContext = it.callLogStates.value
                // With RCS enabled the filters are kept, and only the scroll to the top below
                // happens.
                if (!callLogContext.injected.rcsEnabled) {
                    val c = callLogContext.injected
                    // Resets both filters to ALL and reloads the list
                    if (c.filterType != CallType.ALL || c.filterSimType != SimFilterType.ALL) {
                        c.filterType = CallType.ALL
                        c.filterSimType = SimFilterType.ALL
                        val curView = c.view
                        // The keyword is cleared before the reload so that the reloaded list is
                        // not narrowed by an earlier search.
                        curView.setSearchKeyword(null)
                        curView.reloadCallLogs()
                    }
                }
            }
            fragment.scrollToTop(false)
        }
    }

    final override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Keys are handled only when the fragment's tag is "calllog"; any other tag falls through
        // to false.
        if (callLogFragment.tag == "calllog") {
            val viewManager = callLogFragment.viewManager
            // There is a focused row only when the RecyclerView has a focused child with a valid
            // adapter position. A null manager also gives no row.
            if (viewManager.getFocusedItem() != null) {
                // KEYCODE_CALL
                if (keyCode == KeyEvent.KEYCODE_CALL) {
                    val fragment = callLogFragment
                    val focusedItem = fragment.viewManager.getFocusedItem()
                    if (focusedItem != null) {
                        // Runs presenter action 11 on the focused row's action data. True is
                        // returned even if focus was lost before this lookup.
                        fragment.presenter!!.doAction(11, focusedItem.listActionData, null)
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // KEYCODE_DEL
                    val itemLog = callLogFragment.viewManager.getFocusedItem()!!
                    // Delete acts on the focused row alone: its timestamp is the only entry in the
                    // set handed to the delete dialog.
                    val logSet = ParcelUtils.singletonSet(itemLog.timestamp)
                    callLogFragment.showDeleteCallLogDialog(logSet as Set<Long>, callLogFragment.view)
                    return true
                }
            }
            // Ctrl+A
            if (keyEvent.isCtrlPressed && keyCode == KeyEvent.KEYCODE_A) {
                // Ctrl+A is consumed whenever the list has items. A null manager or controller
                // skips the selection but still returns true.
                if (callLogFragment.hasCallLogItems()) {
                    val manager = callLogFragment.viewManager
                    if (manager != null) {
                        val searchController = manager.searchController
                        if (searchController != null) {
                            searchController.getController().selectAll(true)
                        }
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Space, Enter and numpad Enter start a pending list action mode, then refresh the dialpad
     * fragment's action mode if it asks for it. The key is never consumed.
     */
    final override fun onKeyUp(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // KEYCODE_SPACE, KEYCODE_ENTER, KEYCODE_NUMPAD_ENTER
        if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Needs a view manager; !! throws when there is none.
            val searchController = callLogFragment.viewManager!!.searchController
            if (searchController.isPendingActionMode) {
                val context = searchController.context
                searchController.startActionMode(context as Activity)
            }
            val frag = dialpadFragment
            if (frag != null && frag.needsActionModeRefresh) {
                frag.startActionMode()
            }
        }
        return false
    }
}

/*
 * Names this handler reads on the running call-log classes (the app.dialer.ui copy of this handler
 * and CallLogDetailActivity.onKeyUp make the same reads under these names).
 */

/** The presenter's lazily built search-list state; its value's injected context holds the filters. */
private val CallLogController.callLogStates get() = callLogGroupListLazy

/** The call-log row that holds keyboard focus: the adapter's item at the focused child's position. */
private fun CallLogListViewManager?.getFocusedItem(): CallLogViewItem? {
    val manager = this ?: return null
    val focused = manager.recyclerView.focusedChild ?: return null
    val position = manager.recyclerView.getChildAdapterPosition(focused)
    if (position == RecyclerView.NO_POSITION) return null
    return manager.callLogAdapter.state.getItem(position)
}

/** Leaving selection mode ends the list's action mode. */
private fun CallLogActionModeManager.exitSelectionMode() = endActionMode()

/** The selection bar's controller is the action mode manager; resetting it hides its action views (guess). */
private val CallLogListViewManager.actionBarController: CallLogActionModeManager? get() = searchController
private fun CallLogActionModeManager.reset() = hideActionModeViews()

/** Ctrl+A checks every row, as the mode's own select-all does. */
private fun CallLogGroupTask.selectAll(checked: Boolean) = onSelectionChanged(checked)

/** The history fragment flags a pending action-mode start (CallLogDetailActivity.onKeyUp reads the same flag). */
private val CallHistoryFragment.needsActionModeRefresh: Boolean get() = isNeedsOnUpdateActionModeUiCall
