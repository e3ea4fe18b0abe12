/*
 * Tells the floating bottom layout which views to draw a floating background behind, as named
 * slots. For kind 0, source is a BelveRoTabHostFragment and the layout must be a
 * DialtactsFloatingBottomLayout, or the cast throws. For any other kind, source is a
 * ContactListBottomNavigationManager, and the layout's bottom menu container is offered.
 */
package app.dialer.belvero

import android.view.View
import app.blur2.FloatingBackgroundSlot
import app.blur2.FloatingItemsProvider
import app.contacts.ui.ContactListBottomNavigationManager
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout

/**
 * Supplies the views behind the floating bottom layout; [kind] 0 means [source] is an
 * [BelveRoTabHostFragment], otherwise a [ContactListBottomNavigationManager].
 */
class SearchItemsProvider(
    val layout: FloatingBottomLayout,
    val source: Any,
    val kind: Int,
) : FloatingItemsProvider {

    override fun getItems(): List<FloatingBackgroundSlot> {
        when (kind) {
            0 -> {
                val dialtactsLayout = layout as DialtactsFloatingBottomLayout
                val searchLookView = dialtactsLayout.searchLookView
                val host = source as BelveRoTabHostFragment
                val searchView = host.searchView

                // This is an identity check (===): when the layout's searchLookView is the host's
                // own search view, no slot is returned. Otherwise that search view gets the
                // "bottom_search" slot.
                return if (searchLookView === searchView) {
                    emptyList()
                } else {
                    listOf(
                        FloatingBackgroundSlot(
                            "bottom_search",
                            listOf<View>(searchView),
                        )
                    )
                }
            }

            else -> {
                val menuContainer = layout.findViewById<View?>(R.id.bottom_menu_container)
                val bottomNavFragment = source as ContactListBottomNavigationManager
                val bottomNavigation = bottomNavFragment.bottomNavigation

                // The "start_first" slot is given only when all three hold: the navigation exists,
                // it is VISIBLE rather than INVISIBLE or GONE, and the container is found.
                // Otherwise the list is empty.
                return if (bottomNavigation != null &&
                    bottomNavigation.visibility == View.VISIBLE &&
                    menuContainer != null
                ) {
                    listOf(
                        FloatingBackgroundSlot(
                            "start_first",
                            listOf<View>(menuContainer),
                        )
                    )
                } else {
                    emptyList()
                }
            }
        }
    }
}
