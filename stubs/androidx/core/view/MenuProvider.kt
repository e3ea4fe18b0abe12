// Stands in for androidx.core 1.7's MenuProvider, which the pinned core 1.6.0 lacks.
// Same four callbacks; onPrepareMenu and onMenuClosed default to doing nothing, as in core 1.7.
package androidx.core.view

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

interface MenuProvider {
    fun onCreateMenu(menu: Menu, menuInflater: MenuInflater)

    fun onPrepareMenu(menu: Menu) {}

    fun onMenuItemSelected(menuItem: MenuItem): Boolean

    fun onMenuClosed(menu: Menu) {}
}
