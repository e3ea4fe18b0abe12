/*
 * Base for screen menu delegates. Its hooks do nothing and return null, and subclasses store the
 * helper they build in menuHelper for onHide.
 */
package dialer.menu

import android.view.Menu
import app.phone.AppServices as PhoneCommonModelSet
import app.dialpad.listener.ToolbarMenuHandler
import app.menu.BaseMenuHelper
import androidx.appcompat.app.AppCompatActivity

open class MenuDelegate {
    var menuHelper: BaseMenuHelper? = null
    open fun createMenuHelper(menu: Menu, host: AppCompatActivity?, modelSet: PhoneCommonModelSet): BaseMenuHelper? = null
    open fun onHide() = Unit
    open fun createListAdapter(host: AppCompatActivity?): ToolbarMenuHandler? = null
}
