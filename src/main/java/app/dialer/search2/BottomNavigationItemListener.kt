package app.dialer.search2

import android.view.MenuItem
import app.dialer.ContextHolder
import app.dialer.search2.ContactListSelectionMenuHandler as ContactListController
import strategy.ContactListStrategy
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Kind 0 expects an BelveRoActionMode target. Any other kind expects a ContextHolder
 * whose target is a ContactListView.
 */
class BottomNavigationItemListener(
    val kind: Int,
    val target: Any
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val selectedMenuItem = menuItem
        val kind = kind
        val target = target

        when (kind) {
            // Kind 0 (BelveRoActionMode, built only by the older belvero.BelveRoFragment) stands in BottomNavigationItemListenerLegacyKinds.kt.
            else -> {
                val bottomHolder = target as ContextHolder
                val context = bottomHolder.target as ContactListView
                val mappingController = context.contactListController.mappingController as ContactListController
                mappingController.onMenuItemSelected(menuItem)
                return false
            }
        }
    }
}

/** The handler of the list's selection menu items, built over the list's strategy (its presenter and action mode). */
private val ContactListStrategy?.mappingController: Any
    get() = ContactListController(this)
