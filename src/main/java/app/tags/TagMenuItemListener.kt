package app.tags

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment as t
import app.calllog.picker.CallLogPickerFragment
import app.common.StatisticLogger
import viewcompat.MenuHandler

/**
 * Mode 0 serves TagManageFragment's menu, and any other mode serves CallLogPickerFragment's. owner
 * is cast to match.
 */
class TagMenuItemListener(mode: Int, owner: t) : MenuHandler {
    val mode: Int = mode
    val owner: t = owner

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val mode = this.mode

        if (mode == 0) {
            val itemId = menuItem.itemId
            val result = true
            val owner = this.owner as TagManageFragment

            if (itemId != 2131362996) {
                if (itemId == android.R.id.home) {
                    StatisticLogger.sendLog("410", "1206")
                    owner.requireActivity().finish()
                    return result
                }
                // Returning false for unknown ids leaves them to other handlers.
                return false
            }

            StatisticLogger.sendLog("410", "2101")
            owner.startActionMode2()
            // The item hides itself during selection. onPrepareMenu shows it again once the
            // adapter leaves action mode and tags exist.
            menuItem.setVisible(false)

            val adapter = owner.drasaNorAdapter
            adapter.selectionMode = true
            owner.refreshAdapter()
            return result
        }

        val itemId = menuItem.itemId
        val result = true
        val owner = this.owner as CallLogPickerFragment

        if (itemId != 2131362988) {
            // In the picker, one item submits the result and the other closes through the
            // manager's listener. Any other id returns false.
            return if (itemId != 2131362998) false else {
                val manager = owner.callLogPickerViewManager
                manager.submitResult()
                result
            }
        }

        val manager = owner.callLogPickerViewManager
        val listener = manager.listener
        listener.C0().finish()
        return result
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        val mode = this.mode
        if (mode == 0) {
            menuInflater.inflate(2131689507, menu)
            return
        }

        menuInflater.inflate(2131689478, menu)
        val pickerFragment = this.owner as CallLogPickerFragment
        val manager = pickerFragment.callLogPickerViewManager
        val rightMenu = menu.findItem(2131362998)
        val leftMenu = menu.findItem(2131362988)
        // The items are kept on the manager so updateMenuItemsVisibility can change them later.
        manager.primaryMenuItem = rightMenu
        manager.secondaryMenuItem = leftMenu
    }

    override fun onPrepareMenu(menu: Menu) {
        val mode = this.mode

        if (mode == 0) {
            val owner = this.owner as TagManageFragment
            val presenter = owner.presenter
            // With no tags the item is hidden. Otherwise it is shown only outside action mode, and
            // left as it is during action mode.
            if (presenter.tags.isEmpty()) {
                val menuItem = menu.findItem(2131362996)
                menuItem.setVisible(false)
            } else if (!owner.isAdapterInActionMode()) {
                val menuItem = menu.findItem(2131362996)
                menuItem.setVisible(true)
            }
            return
        }

        val pickerFragment = this.owner as CallLogPickerFragment
        val manager = pickerFragment.callLogPickerViewManager
        manager.updateMenuItemsVisibility()
    }
}
