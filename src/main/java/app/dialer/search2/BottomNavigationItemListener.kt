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
