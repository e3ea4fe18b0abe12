/*
 * Replaces the dialpad's send-message rule with one based on video calling.
 */
package app.dialpad.menu

import android.content.Context
import android.content.SharedPreferences
import android.view.Menu
import app.ims.ImsUiManager
import app.phone.AppServices

open class SendMessageMenuHelper
(context: Context, menu: Menu, preferences: SharedPreferences, modelSet: AppServices) : DialpadMenuHelper
(context, menu, preferences, modelSet) {

    // The method is final so subclasses cannot change it. sendMessage is hidden when bitmapPool is
    // null. Otherwise it shows only if video calling is enabled and digits are typed.
    final override fun updateVisibility() {
        super.updateVisibility()
        if ((modelSet as AppServices).bitmapPool != null) {
            val isVtCall = ((modelSet as AppServices).bitmapPool as ImsUiManager).isVtCallEnabled()
            sendMessage.isVisible = isVtCall && callback.snapshotSelection().digits.length > 0
            return
        }
        sendMessage.isVisible = false
    }
}
