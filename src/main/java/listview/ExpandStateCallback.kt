package listview

import app.calls.ui.ContactListRecyclerViewManager

/**
 * Runs after the item strategy updated the rows' expanded state: kind 0 (action mode started) and
 * kind 1 (split mode after a configuration change) redraw the visible rows.
 */
class ExpandStateCallback(@JvmField val manager: ContactListRecyclerViewManager, @JvmField val kind: Int) : Runnable {
    override fun run() {
        manager.focusPosition = -1
        manager.refreshSelection()
    }
}
