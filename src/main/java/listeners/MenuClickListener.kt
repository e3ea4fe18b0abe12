package listeners

import android.view.MenuItem
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity

/**
 * Menu item listeners of menus outside a toolbar (the bottom DividerButtonLayout); kind says whose.
 * - 14: the widget settings screen's bottom buttons (cancel / done), handled as its toolbar items.
 */
class MenuClickListener(@JvmField val kind: Int, @JvmField val target: Any) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (kind) {
            14 -> (target as RecentCallsWidgetSettingsActivity).onMenuItemClicked(item)
            else -> throw IllegalArgumentException("MenuClickListener: kind $kind is not written")
        }
    }
}
