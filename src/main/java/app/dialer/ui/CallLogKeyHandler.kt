/*
 * Handles dialpad key events for the call log screen. The call key runs an action on the focused
 * list item, the delete key asks to delete that item's calls, and Ctrl+A selects everything in the
 * compact layout. On key-up, space or enter is forwarded to the action mode controllers. setMode
 * clears an unlocked filter. callLogFragment must be assigned before any key event arrives, since
 * the key methods read it without checking.
 */
package app.dialer.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import calllog.ui.CallLogFragment
import app.calllog7.SimInfoObserver
import app.common.util.DataUsageUtils
import app.dialpad.listener.DialpadEventListener
import app.callhistory.CallHistoryFragment
import calllog4.CallLogGroup
import calllog4.SimSlot
import app.phone.AppServices

open class CallLogKeyHandler : DialpadEventListener {
    lateinit var callLogFragment: CallLogFragment
    var mainFragment: CallHistoryFragment? = null

    override fun setMode(mode: Int) {
        // The mode argument is ignored. A reset happens only when the filter is unlocked and at
        // least one of its two fields is not ALL, so an already cleared filter causes no reload.
        if (::callLogFragment.isInitialized != false) {
            val scope = (callLogFragment.getPresenter3().state.value as SimInfoObserver).filter
            if (!scope.isFilterLocked && (scope.filterType != CallLogGroup.ALL || scope.simType != SimSlot.ALL)) {
                scope.filterType = CallLogGroup.ALL
                scope.simType = SimSlot.ALL
                scope.fragment.setFilterText("")
                scope.fragment.reloadCallLog()
            }
        }
    }

    override fun restoreState(bundle: Bundle) {
        if (::callLogFragment.isInitialized) {
            // Ordinals are stored, so reading them back depends on the CallLogGroup and SimSlot
            // declaration order staying the same.
            bundle.putInt("key_call_log_filter_type", callLogFragment.getPresenter3().filter.filterType.ordinal)
            bundle.putInt("key_call_log_filter_sim_type", callLogFragment.getPresenter3().filter.simType.ordinal)
        }
    }

    override fun setEnabledState(isEnabled: Boolean) {
    }

    override fun handleIntent(intent: Intent) {
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent, result: TwoPaneManager): Boolean {
        // Any fragment tag other than "calllog" leaves the event unhandled.
        if (callLogFragment.fragmentTag != "calllog") {
            return false
        }
        // Item under the focused child of the call log list
        val viewManager = callLogFragment.viewManager
        val cursor = if (viewManager != null) {
            val adapter = viewManager.adapter
            viewManager.requireRecyclerView()
            // The focused child is passed through RecyclerView.Z, and the result is used as an
            // index into the adapter items. A null cursor skips both the call and the delete
            // branches.
            val position = RecyclerView.Z(viewManager.requireRecyclerView().focusedChild)
            adapter.items.itemAt(position)
        } else {
            null
        }
        if (cursor != null) {
            // KEYCODE_CALL looks the item up again from the current view manager. The key is
            // consumed even when that lookup finds nothing.
            if (keyCode == 5) {
                val currentViewManager = callLogFragment.viewManager
                if (currentViewManager != null) {
                    val adapter = currentViewManager.adapter
                    currentViewManager.requireRecyclerView()
                    val position = RecyclerView.Z(currentViewManager.requireRecyclerView().focusedChild)
                    val item = adapter.items.itemAt(position)
                    if (item != null) {
                        callLogFragment.getPresenter3().performAction(11, item.listActionData, null)
                        return true
                    }
                }
                return true
            } else if (keyCode == 67) {
                // KEYCODE_DEL collects row ids from every call in the item's group. Calls without
                // log details contribute none.
                DataUsageUtils.deleteCallLogsWithConfirmation(
                    callLogFragment,
                    AppServices.singletonSet(cursor.timestampC),
                    emptySet(),
                    cursor.callLogGroup.calls().flatMap { it.logDetails?.rowIds() ?: emptyList() },
                    callLogFragment.rootView!!,
                    false,
                    false,
                    112
                )
                return true
            }
        }
        // KEYCODE_A with Ctrl. This is also reached when the cursor is set but the key is neither
        // call nor delete.
        if (event.isCtrlPressed && keyCode == 29 && callLogFragment.isCompactLayout) {
            callLogFragment.viewManager?.actionModeController?.selectionHelper()?.setAllSelected(true)
            return true
        }
        return false
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent, result: TwoPaneManager): Boolean {
        // Only space, enter and numpad enter are handled. The method still returns false, so the
        // event keeps propagating.
        if (keyCode != 62 && keyCode != 66 && keyCode != 160) {
            return false
        }
        callLogFragment.viewManager?.actionModeController?.handleEnterKey()
        val history = mainFragment
        if (history != null) {
            val controller = history.selectionController
            if (controller != null && controller.suppressed) {
                controller.enterActionMode()
            }
        }
        return false
    }

    override fun reset() {
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return false
    }
}
