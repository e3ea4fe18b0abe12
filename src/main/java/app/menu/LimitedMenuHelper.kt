/*
 * Variant of BaseMenuHelper in which kind 1 hides the call-setting item, skips the debounced
 * refresh and shows one extra menu item when it exists. The video-call item is always hidden,
 * whatever the kind. Any other kind keeps the base behaviour for the call-setting item.
 */
package app.menu

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import app.phone.AppServices

class LimitedMenuHelper(
    context: Context,
    menu: Menu,
    modelSet: AppServices,
    val kind: Int,
) : BaseMenuHelper(context, menu, modelSet) {

    private fun doNothing() {}

    override fun refreshVisibility() {
        if (kind != 1) {
            super.refreshVisibility()
        }
    }

    override fun updateMenuVisibility() {
        if (kind == 1) {
            getCallSettingItem().setVisible(false)
        } else {
            super.updateMenuVisibility()
        }
    }

    override fun updateVideoCallItem() {
        (makeVideoCallUsing as MenuItem).setVisible(false)
    }

    override fun bindMenuItems() {
        super.bindMenuItems()
        if (kind == 1) {
            val item = (menu as Menu).findItem(2131363070)
            if (item != null) {
                item.setVisible(true)
            }
        }
    }
}
