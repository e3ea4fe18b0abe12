package app.menu

import app.Logger2
import app.badge.UpdateStatus
import app.contactlist2.ContactListMenuPresenter

class MenuStateCallback(
    private val helper: ContactListMenuPresenter,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            // The cast fails on null, so kind 0 must always be given a Boolean.
            0 -> ContactListMenuPresenter.updateNewBadge(helper.callSettingItem, (o as Boolean))
            1 -> {
                val integer = o as Int?
                Logger2.logDebug("BaseMenuHelper", "Duo isVideoCallMenuShow " + integer)
                // A null status leaves the item visible and enabled; 0 hides it, and 2 keeps it
                // visible but disabled.
                helper.makeVideoCallUsing.isVisible = integer == null || integer != 0
                helper.makeVideoCallUsing.isEnabled = integer == null || integer != 2
            }
            else -> helper.updateBadgeDescription(o as UpdateStatus)
        }
    }
}
