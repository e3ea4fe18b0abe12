/*
 * Applies an asynchronous result to the contact-list menu, choosing by kind between the
 * call-setting badge, the video-call item and the badge description.
 */
package app.menu

import android.view.MenuItem
import app.Logger2
import app.badge.UpdateStatus
import app.contactlist2.ContactListMenuPresenter

class MenuStateCallback(
    private val helper: ContactListMenuPresenter,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> ContactListMenuPresenter.updateNewBadge(helper.callSettingItem as MenuItem, (o as Boolean))
            // A null status shows and enables the item. 0 hides it, 2 leaves it visible but
            // disabled, and any other value shows and enables it.
            1 -> {
                val integer = o as Int?
                Logger2.logDebug("BaseMenuHelper", "Duo isVideoCallMenuShow " + integer)
                (helper.makeVideoCallUsing as MenuItem).isVisible = integer == null || integer != 0
                (helper.makeVideoCallUsing as MenuItem).isEnabled = integer == null || integer != 2
            }
            else -> helper.updateBadgeDescription(o as UpdateStatus)
        }
    }
}
