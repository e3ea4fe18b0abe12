package app.dialer.search2

import android.view.MenuItem
import com.samsung.android.dialer.R
import strategy.ContactListStrategy

/**
 * Acts on the items of the contact list's selection bottom navigation (people_selection_mode:
 * share, delete, cancel) for the list the strategy belongs to. Share sends the selected contacts
 * as vCards; delete asks the list's menu helper for the same confirmation the bottom bar's
 * pending delete shows; cancel leaves action mode. Returns whether the item was acted on.
 * (Written from use - BottomNavigationItemListener kind 1 and the list's delete key.)
 */
class ContactListSelectionMenuHandler(val strategy: ContactListStrategy?) {

    fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val listStrategy = strategy ?: return false
        val presenter = listStrategy.presenter ?: return false
        when (menuItem.itemId) {
            R.id.menu_share_via -> presenter.shareContacts(null, false)
            R.id.menu_delete -> presenter.menuPresenterHelper.deleteSelectedContacts(
                presenter.request,
                presenter.selectionPresenterHelper
            )
            R.id.menu_cancel -> listStrategy.actionModeDelegate.finish()
            else -> return false
        }
        return true
    }
}
