/*
 * Adds a voicemail item to the dialpad menu. Each update sets its title from whether the voicemail
 * package is installed, and shows it only on a voice-capable device.
 */
package app.dialpad.menu
import com.samsung.android.dialer.R

import android.content.Context
import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuItem
import app.common.PackageManagerUtil
import app.text.DebugLog
import app.telephony.TelephonyModel
import app.phone.AppServices

open class VvmMenuHelper
(context: Context, menu: Menu, preferences: SharedPreferences, modelSet: AppServices) : DialpadMenuHelper
(context, menu, preferences, modelSet) {

    lateinit var vvm: MenuItem

    // Checks the package on every read and logs the result, so the title follows installs without
    // any caching.
    open val vvmTitle: String
        get() {
            val isVvmInstalled = PackageManagerUtil.isAppInstalled("com.samsung.vvm")
            DebugLog.logInfo(" isVVMInstalled : ", "DialpadMenuHelperUSA", isVvmInstalled)
            return if (isVvmInstalled) (context as Context).getString(R.string.menu_vvm_exist) else (context as Context).getString(R.string.menu_vvm)
        }

    override fun bindMenuItems() {
        super.bindMenuItems()
        this.vvm = (menu as Menu).findItem(R.id.menu_vvm)
    }

    override fun updateVisibility() {
        super.updateVisibility()
        updateVvm()
    }

    // This method is open. NumberSyncMenuHelper replaces the whole rule, so this title and voice
    // check do not run there.
    open fun updateVvm() {
        vvm.title = vvmTitle
        val telephonyModel = (modelSet as AppServices).imageCache as TelephonyModel
        vvm.isVisible = telephonyModel.isVoiceCapable()
    }
}
