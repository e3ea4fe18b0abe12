package app.action

import android.content.Context
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.Logger2
import app.calls.ui.ContextMenuHandler
import app.contacts.list2.ContactListPresenter
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ContactInfo

/**
 * The row context menu of the app.calls.ui contact list (ContactListItemStrategy builds kind 6 and
 * keeps it as its action helper; the recycler view manager asks it for the long-pressed row's menu,
 * with the row's contact index, the position the strategy tags the row with).
 * It offers the per-contact action the list's existing contact menu code has: sharing that row's
 * contact as a file (vCard) or as text, through the presenter's shareContacts, the same call the
 * selection mode's share items make for the selected contacts.
 * No caller shows the menu's items.
 */
class ListItemActionProvider(val kind: Int) : ContextMenuHandler {

    var context: Context? = null
    var presenter: ContactListPresenter? = null

    /** The contact of the last menu built; cleared once an item is handled. */
    private var contact: ContactInfo? = null

    override fun createContextMenu(contextMenu: ContextMenu, i: Int, view: View) {
        // The list's data helper reads the row from the contact cursor, as the adapter binds it.
        val item = presenter?.suggestionHelper?.getBaseContact(i)
        if (item == null) {
            Logger2.info("ListItemActionProvider", "createContextMenu: no contact at $i")
            return
        }
        contact = item
        item.displayName?.let { contextMenu.setHeaderTitle(it) }
        contextMenu.add(Menu.NONE, MENU_SHARE_AS_FILE, 0, R.string.share_as_file)
        contextMenu.add(Menu.NONE, MENU_SHARE_AS_TEXT, 1, R.string.share_as_text)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val item = contact ?: return false
        val listPresenter = presenter ?: return false
        val asText = when (menuItem.itemId) {
            MENU_SHARE_AS_FILE -> false
            MENU_SHARE_AS_TEXT -> true
            else -> return false
        }
        contact = null
        // One contact, keyed by its id as the selection map is.
        listPresenter.shareContacts(linkedMapOf(item.contactId to item), asText)
        return true
    }

    companion object {
        const val MENU_SHARE_AS_FILE = Menu.FIRST
        const val MENU_SHARE_AS_TEXT = Menu.FIRST + 1
    }
}
