/*
 * Drives the older tag screen's options menu for mode 0; in any other mode the three methods do
 * nothing or return false. onCreateMenu inflates the menu. onPrepareMenu hides item 2131362996
 * while there are no tags, and shows it when tags exist and the adapter is not in action mode.
 * Selecting that item starts action mode, hides the item and puts the adapter into selection mode.
 * Home finishes the activity.
 */
package app.tags

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment as t
import app.common.StatisticLogger

// TagMenuItemListener's mode 0 (TagManageFragment's menu): constructed by nothing here, TagManageFragment being the
// older tag screen that nothing constructs (the running one is app.drasanor.DrasaNorFragment, which has its own menu).
// Moved unchanged; the file stays out of the build.
internal class TagMenuItemListenerLegacyKinds(val mode: Int, val owner: t) {
    fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val mode = this.mode

        if (mode == 0) {
            val itemId = menuItem.itemId
            val result = true
            val owner = this.owner as TagManageFragment

            // Only item 2131362996 and home return true. Any other item returns false and is left
            // unhandled here.
            if (itemId != 2131362996) {
                if (itemId == android.R.id.home) {
                    StatisticLogger.sendLog("410", "1206")
                    owner.requireActivity().finish()
                    return result
                }
                return false
            }

            StatisticLogger.sendLog("410", "2101")
            owner.startActionMode2()
            // The item is hidden for as long as action mode runs, and the check in onPrepareMenu
            // keeps it hidden.
            menuItem.setVisible(false)

            val adapter = owner.drasaNorAdapter
            adapter.selectionMode = true
            owner.refreshAdapter()
            return result
        }
        return false
    }

    fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        val mode = this.mode
        if (mode == 0) {
            menuInflater.inflate(2131689507, menu)
            return
        }
    }

    fun onPrepareMenu(menu: Menu) {
        val mode = this.mode

        if (mode == 0) {
            val owner = this.owner as TagManageFragment
            val presenter = owner.presenter
            if (presenter.tags.isEmpty()) {
                val menuItem = menu.findItem(2131362996)
                menuItem.setVisible(false)
            } else if (!owner.isAdapterInActionMode()) {
                val menuItem = menu.findItem(2131362996)
                menuItem.setVisible(true)
            }
            return
        }
    }
}
