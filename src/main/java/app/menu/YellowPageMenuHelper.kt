/*
 * Adapts the contact-list menu for the yellow-page screen. Search stays visible, the yellow-page
 * settings item is shown when the menu has it, delayed badge updates are skipped, and the
 * call-setting and video-call items are hidden.
 */
package app.menu

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import app.phone.AppServices as PhoneCommonModelSet
import app.contactlist2.ContactListMenuPresenter
import com.samsung.android.dialer.R

class YellowPageMenuHelper(context: Context, menu: Menu, modelSet: PhoneCommonModelSet) : ContactListMenuPresenter(context, menu, modelSet) {
    override fun isSearchVisible(): Boolean {
        return true
    }

    override fun findMenuItems() {
        // The base lookup runs first so the inherited items are found before the extra item is
        // shown.
        super.findMenuItems()
        val item = (menu as Menu).findItem(R.id.menu_yellowpage_settings)
        if (item != null) {
            item.isVisible = true
        }
    }

    override fun startDelayedBadgeUpdate() {
    }

    override fun updateCmcBadgeVisibility() {
        (callSettingItem as MenuItem).isVisible = false
    }

    override fun refreshSettingBadge() {
        (makeVideoCallUsing as MenuItem).isVisible = false
    }
}
