package dialer.menu

import android.view.Menu
import app.phone.AppServices as PhoneCommonModelSet
import app.dialpad.listener.ToolbarMenuHandler
import app.menu.BaseMenuHelper
import androidx.appcompat.app.AppCompatActivity as k_2 // the host activity (DialtactsMenuPresenter passes its AppCompatActivity)

/**
 * By default there is no helper and no adapter, and hiding does nothing.
 */
open class MenuDelegate {
    var menuHelper: BaseMenuHelper? = null
    open fun createMenuHelper(menu: Menu, host: k_2?, modelSet: PhoneCommonModelSet): BaseMenuHelper? = null
    open fun onHide() = Unit
    open fun createListAdapter(host: k_2?): ToolbarMenuHandler? = null
}
