/*
 * Creates a new LimitedMenuHelper with mode 0 on every createMenuHelper call and keeps it in
 * menuHelper. refresh then asks that helper to update its item visibility.
 */
package menu

import android.view.Menu
import app.menu.LimitedMenuHelper
import app.menu.MenuCallback
import app.phone.AppServices
import androidx.appcompat.app.AppCompatActivity

class DefaultMenuFactory : MenuHelperFactory() {
    override fun refresh() {
        menuHelper?.refreshVisibility()
    }

    override fun createMenuHelper(menu: Menu, activity: AppCompatActivity, modelSet: AppServices): MenuCallback? {
        menuHelper = LimitedMenuHelper(activity, menu, modelSet, 0)
        return menuHelper
    }
}
