package app.calllog6

import android.app.Activity
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import actionmode.BaseActionModeController
import app.Logger2 as DialerLog
import app.calllog8.CallLogAdapter
import com.samsung.android.dialer.R
import java.util.HashSet

/**
 * The ActionMode callback of the call log's select mode (CallLogActionModeManager.startActionMode).
 * The mode's menu holds copy and delete, which the manager shows or hides as the selection
 * changes; the select-all header shows how many call rows are checked.
 */
class CallLogGroupTask(private val manager: CallLogActionModeManager) : BaseActionModeController() {

    init {
        menuResId = R.menu.calllog_select_menu
        activity = manager.context as Activity
    }

    /** The select-all header of the mode: the checked count over the call rows of the list. */
    val selectionHeader = SelectionHeader()

    inner class SelectionHeader {
        fun update() {
            val adapter = manager.adapter
            val total = adapter.activeList.count { it.isCallLog() }
            selectAllView?.updateSelection(adapter.countVisibleItems(), total)
        }
    }

    /** Shows the menu items that fit the adapter's selection, then redraws the mode's menu. */
    fun updateMenuItems(adapter: CallLogAdapter) {
        selectionHeader.update()
        manager.updateActionMode()
        actionMode?.invalidate()
    }

    /**
     * Selection starts empty; the holder's number set must exist before selection is enabled,
     * because setItemSelected adds to it.
     */
    override fun setupActionMode(actionMode: ActionMode, menu: Menu, activity: Activity) {
        DialerLog.debug("CallLogGroupTask", "setupActionMode")
        manager.copyMenuItem = menu.findItem(R.id.menu_copy)
        manager.deleteMenuItem = menu.findItem(R.id.menu_delete)
        val selection = manager.adapter.state.selectionState
        selection.selectedItems.clear()
        selection.selectedNumbers = HashSet<Any?>()
        selection.isEnabled = true
        manager.adapter.notifyDataSetChanged()
        updateMenuItems(manager.adapter)
    }

    /**
     * The manager's mode is cleared first, so endActionMode resets the selection without finishing
     * this mode a second time.
     */
    override fun teardownActionMode(actionMode: ActionMode, activity: Activity) {
        DialerLog.debug("CallLogGroupTask", "teardownActionMode")
        manager.actionMode = null
        manager.copyMenuItem = null
        manager.deleteMenuItem = null
        manager.endActionMode()
    }

    override fun handleActionItem(actionMode: ActionMode, menuItem: MenuItem) {
        when (menuItem.itemId) {
            R.id.menu_copy -> CallLogActionModeManager.copyNumber(manager)
            R.id.menu_delete -> CallLogActionModeManager.deleteSelected(manager)
            R.id.menu_cancel -> manager.endActionMode()
        }
    }

    /** The shared menu's allow and block list entries have no handler in this mode. */
    override fun prepareMenu(actionMode: ActionMode, menu: Menu) {
        menu.findItem(R.id.menu_allow_list_settings)?.isVisible = false
        menu.findItem(R.id.menu_block_list_settings)?.isVisible = false
    }

    override fun onSelectionChanged(b: Boolean) {
        manager.adapter.selectAll(b)
        manager.adapter.notifyDataSetChanged()
        updateMenuItems(manager.adapter)
    }
}
