/*
 * Builds the dialer toolbar menu and dispatches its item selections. createMenu inflates the menu
 * and, on desktop models, gives the listed items icons with one shared tint. handleMenuItem first
 * offers an item to a lazily created BackupHelper, and otherwise to a handler made by the
 * MenuDelegate registered for the active tab. onQueryChanged feeds assistant actions into the same
 * path, so they behave like taps on the matching items.
 */
package app.dialer.ui

import android.content.res.ColorStateList
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import app.common.DeviceSpec
import app.phone.AppServices as PhoneCommonModelSet
import androidx.appcompat.app.AppCompatActivity
import app.dialpad.listener.QueryListener
import app.dialpad.listener.ToolbarMenuHandler
import app.callhistory.CardActionListener
import app.tabs.TabStateListener
import backup.BackupHelper
import com.samsung.android.dialer.R
import dialer.menu.MenuDelegate
import androidx.appcompat.view.menu.MenuBuilder
import java.util.HashMap

class DialtactsMenuPresenter(
    val activity: AppCompatActivity,
    val modelSet: PhoneCommonModelSet
) : QueryListener {
    var menu: Menu? = null
    var tabStateListener: TabStateListener? = null
    var menuHandler: ToolbarMenuHandler? = null
    lateinit var dialtactsMenuHelper: BackupHelper
    /**
     * Keyed by tab index. Key 0 is also used for every selection made in search mode.
     */
    val tabActionMap = HashMap<Int, MenuDelegate>()
    var isSearchMode = false
    /**
     * Stays -1 until a tab is set. With no delegate under -1, handleMenuItem returns false unless
     * the helper handles the item.
     */
    var currentTab = -1

    fun createMenu(menu: Menu) {
        this.menu = menu
        activity.menuInflater.inflate(R.menu.menu_dialtacts, menu)

        if (DeviceSpec.isDesktopModel()) {
            val iconTintList: ColorStateList = activity.getColorStateList(R.color.action_bar_action_button_color)
            val menuItemIcons = mapOf(
                R.id.menu_select to R.drawable.ic_button_select_item_checkbox_checkmark_circle,
                R.id.menu_view_by_storage_location to R.drawable.ic_storage_analysis_rectangle_grid_1x2_bullet,
                R.id.menu_manage_custom_list to R.drawable.ic_check_list_done_bullet,
                R.id.menu_scan to R.drawable.ic_qrcode_scanner_viewfinder,
                R.id.menu_reorder_favorites to R.drawable.ic_reorder_favorite_star_chevron_4,
                R.id.menu_trash to R.drawable.ic_delete_uninstall_remove_trash,
                R.id.menu_contacts_settings to R.drawable.ic_settings_gearshape,
                R.id.menu_delete to R.drawable.ic_delete_uninstall_remove_trash,
                R.id.menu_additional_content to R.drawable.ic_list_bullet,
                R.id.menu_blocked_calls to R.drawable.ic_reject_block_spam_nosign,
                R.id.menu_total_call_time to R.drawable.ic_total_call_time_clock,
                R.id.menu_manage_tag to R.drawable.phone_logs_detail_bottom_bar_tag
            )
            for ((id, icon) in menuItemIcons) {
                // Every listed id must exist in R.menu.menu_dialtacts, because findItem's result
                // is used without a null check.
                menu.findItem(id).setIcon(icon).iconTintList = iconTintList
            }
        }
        (menu as MenuBuilder).u(CardActionListener(this))
    }

    fun handleMenuItem(id: Int): Boolean {
        if (!::dialtactsMenuHelper.isInitialized) {
            dialtactsMenuHelper = BackupHelper(activity, modelSet)
        }
        val toolbar = activity.findViewById<Toolbar>(R.id.dialtacts_toolbar)
        // The activity must contain R.id.dialtacts_toolbar, or the !! throws.
        if (dialtactsMenuHelper.onMenuItemSelected(id, toolbar!!, currentTab)) {
            return true
        }
        // Any popup of the previous handler is dismissed before a new handler replaces it.
        menuHandler?.dismissPopup()
        // Example: with isSearchMode false and currentTab 2, this looks up tabActionMap[2]. A
        // missing entry leaves menuHandler null, and the result is false.
        menuHandler = tabActionMap[if (isSearchMode) 0 else currentTab]?.createListAdapter(activity)
        return menuHandler?.onMenuItemSelected(id, toolbar) == true
    }

    override fun onQueryChanged(action: String) {
        // create_contact and add_to_contact both go to the create contact item. Other actions are
        // ignored, and the result of handleMenuItem is discarded.
        when (action) {
            "android.intent.assistant.phone.filter_calls" -> handleMenuItem(R.id.menu_calllog_filter_by)
            "android.intent.assistant.phone.delete" -> handleMenuItem(R.id.menu_delete)
            "android.intent.assistant.phone.search" -> handleMenuItem(R.id.dialer_menu_search)
            "android.intent.assistant.phone.create_contact" -> handleMenuItem(R.id.menu_create_contact)
            "android.intent.assistant.phone.add_to_contact" -> handleMenuItem(R.id.menu_create_contact)
        }
    }
}
