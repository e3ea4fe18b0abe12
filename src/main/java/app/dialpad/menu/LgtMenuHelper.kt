/*
 * Adds a roaming info item and a group video call item to the Korean menu, and drives them from
 * the roaming state. While roaming, the info item shows and both group items hide. Otherwise the
 * group items show unless Logger2.needToGroupCallMenu() returns true.
 */
package app.dialpad.menu
import com.samsung.android.dialer.R

import android.content.Context
import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuItem
import app.Logger2
import app.phone.AppServices
import app.roaming.RoamingAutoDialerModel
import app.text.DebugLog

class LgtMenuHelper(context: Context, menu: Menu, preferences: SharedPreferences, modelSet: AppServices) : KoreanMenuHelper(context, menu, preferences, modelSet) {
    lateinit var lgtRADInfoMenu: MenuItem
    lateinit var groupVideoCall: MenuItem

    override fun bindMenuItems() {
        super.bindMenuItems()

        lgtRADInfoMenu = (menu as Menu).findItem(R.id.lgt_radinfo)
        groupVideoCall = (menu as Menu).findItem(R.id.lgt_group_video_call)
    }

    /**
     * Reads the same roaming flag that updateVisibility uses, so while roaming the parent also
     * leaves the call-message item unset.
     */
    override val isCarrierOverride: Boolean
        get() {
            val roamingModel = (modelSet as AppServices).permissionChecker as RoamingAutoDialerModel
            return roamingModel.isRoamingNow
        }

    override fun updateVisibility() {
        super.updateVisibility()
        val roamingModel = (modelSet as AppServices).permissionChecker as RoamingAutoDialerModel
        val isRoamingNow = roamingModel.isRoamingNow
        lgtRADInfoMenu.isVisible = isRoamingNow
        lgtRADInfoMenu.setTitle(R.string.lgt_dialpad_test_mode)
        // needToShow is true only when the device is not roaming and needToGroupCallMenu is false.
        var needToShow = !isRoamingNow
        if (needToShow) {
            val needToGroupCallMenu = Logger2.needToGroupCallMenu()
            DebugLog.logDebug("needToGroupCallMenu : ", "DialpadMenuHelperLGT", needToGroupCallMenu)
            needToShow = !needToGroupCallMenu
        }
        groupVideoCall.isVisible = needToShow
        groupVideoCall.setTitle(R.string.lgt_call_setting_group_title)
        // groupCall is the item bound by DialpadMenuHelper. It follows the same rule as
        // groupVideoCall but gets its own title.
        groupCall.isVisible = needToShow
        groupCall.setTitle(R.string.menu_contact_add_lg)
    }
}
