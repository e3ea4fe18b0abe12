package app.dialer.search2

import android.view.MenuItem
import app.dialer.ContextHolder
import app.contactlist.ContactListController
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener as OnMenuItemSelectedListener

/**
 * Kind 0 expects an BelveRoActionMode target. Any other kind expects a ContextHolder
 * whose target is a ContactListView.
 */
class BottomNavigationItemListener(
    val kind: Int,
    val target: Any
) : OnMenuItemSelectedListener {

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val selectedMenuItem = menuItem
        val kind = kind
        val target = target

        when (kind) {
            0 -> {
                val navActionMode = target as BelveRoActionMode
                val searchController = navActionMode.searchController
                // In kind 0 a null menuItem throws here; the other branch passes null on
                // unchanged.
                val menuId = selectedMenuItem!!.itemId

                // Only these two ids act; any other id is ignored.
                when (menuId) {
                    2131362996 -> {
                        val actionView = navActionMode.findActionItemView(menuId)
                        val bottomNavigationSlot = navActionMode.getBottomNavigationSlot()
                        searchController.performDeleteAction(actionView, bottomNavigationSlot, navActionMode.bottomNavigation)
                    }
                    2131363052 -> {
                        val actionView = navActionMode.findActionItemView(menuId)
                        val bottomNavigationSlot = navActionMode.getBottomNavigationSlot()
                        searchController.performShareAction(actionView, bottomNavigationSlot)
                    }
                }
                // Both branches always return false, whether or not an item was handled.
                return false
            }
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
