/*
 * Maps a bottom-navigation item of the older search's action mode to a delete or share call on
 * that mode's search controller, chosen by the menu item id. For kind 0, target must be a
 * BelveRoActionMode or the cast throws ClassCastException.
 */
package app.dialer.search2

import android.view.MenuItem

// Kind 0 of BottomNavigationItemListener: only belvero.BelveRoFragment, the older search copy, constructs it,
// so the branch is moved here unchanged; this file stays out of the build.
internal class BottomNavigationItemListenerLegacyKinds(val kind: Int, val target: Any) {
    fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val selectedMenuItem = menuItem
        when (kind) {
            0 -> {
                val navActionMode = target as BelveRoActionMode
                val searchController = navActionMode.searchController
                val menuId = selectedMenuItem!!.itemId

                // Both ids first look up the action item's view and the bottom navigation slot.
                // Delete also passes the bottom navigation itself, and any other id does nothing.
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
                // Returns false even after a delete or share has run, so a caller reading this
                // result never sees the item as handled.
                return false
            }
            else -> return false
        }
    }
}
