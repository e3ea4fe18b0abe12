/*
 * Serves as the base for the menu factories. Its defaults create no helper or presenter and its
 * refresh does nothing, so subclasses override these and keep their current helper in menuHelper.
 */
package menu

import android.view.Menu
import app.menu.MenuCallback
import app.phone.AppServices
import app.ui.callback.ToolbarListener
import androidx.appcompat.app.AppCompatActivity

open class MenuHelperFactory {
    open var menuHelper: MenuCallback? = null

    open fun createMenuHelper(menu: Menu, activity: AppCompatActivity, modelSet: AppServices): MenuCallback? {
        return null
    }

    open fun createPresenter(activity: AppCompatActivity): ToolbarListener? {
        return null
    }

    open fun refresh() {}
}
