package app.popup

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView

/**
 * A listener for the selection of one menu item: a bottom navigation bar's items (the call-duration
 * screen's SIM 1 / SIM 2 tabs) reach it as the bar's item-selected listener. True marks the item as
 * the bar's selected one.
 */
interface MenuItemListener : NavigationBarView.OnItemSelectedListener {
    fun onMenuItemSelected(item: MenuItem): Boolean

    override fun onNavigationItemSelected(item: MenuItem): Boolean = onMenuItemSelected(item)
}
