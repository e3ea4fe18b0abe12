/*
 * Extends the voicemail menu with a number-sync item and a badge on the voicemail item. It
 * replaces the parent's voicemail rule with one based on RTT and softphone support, and applies it
 * on both update and refresh. setBadgeCount writes the count only when the voicemail item is a
 * BadgeMenuItem.
 */
package app.dialpad.menu
import com.samsung.android.dialer.R

import android.content.Context
import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuItem
import app.common.DeviceSpecHolder
import app.common.PackageManagerUtil
import app.phone.AppServices
import app.rtt.RttModel
import resutil.ResourceUtils as StringResolver
import menuitem.BadgeMenuItem

class NumberSyncMenuHelper(context: Context, menu: Menu, preferences: SharedPreferences, modelSet: AppServices) : VvmMenuHelper(context, menu, preferences, modelSet) {

    lateinit var numberSync: MenuItem

    override fun bindMenuItems() {
        super.bindMenuItems()
        this.numberSync = (menu as Menu).findItem(R.id.sync_number)
    }

    override fun updateVisibility() {
        super.updateVisibility()
        // Without softphone support, the item's visibility is left as the menu had it.
        if (DeviceSpecHolder.spec.softphoneSupported) {
            numberSync.isVisible = true
        }
    }

    override fun refreshVisibility() {
        super.refreshVisibility()
        // Runs the voicemail rule again on refresh, not only in updateVisibility.
        updateVvm()
    }

    override fun setBadgeCount(size: Int) {
        if (vvm is BadgeMenuItem) {
            (vvm as BadgeMenuItem).i(when {
                // For example, 0 or a negative size clears the badge, 1 shows the resource string,
                // and 7 shows "7".
                size < 1 -> null
                size == 1 -> StringResolver.getString(R.string.menu_dialog_info_number_found_was_one)
                else -> size.toString()
            })
        }
    }

    override fun updateVvm() {
        val rttModel = (modelSet as AppServices).dataCache as RttModel
        // The item is shown only when isRttAlwaysVisible is true and either softphone is
        // unsupported or the voicemail package is enabled. In every other case it is hidden.
        val needShowVoicemailMenu = (rttModel.isRttAlwaysVisible) &&
                (!DeviceSpecHolder.spec.softphoneSupported || PackageManagerUtil.isAppEnabled(0, "com.samsung.vvm"))
        if (needShowVoicemailMenu) {
            vvm.title = vvmTitle
            vvm.isVisible = true
            return
        }
        vvm.isVisible = false
    }
}

// The voicemail item's badge (the SESL menu item's badge text): the number-sync count shown on it.
private fun BadgeMenuItem.i(text: CharSequence?) = setBadgeText(text)
