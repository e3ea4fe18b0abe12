/*
 * Handles clicks for two cases set by the constructor. Type 0 logs one of two codes and toggles a
 * check box. Type 1 logs and opens the profile card from the contact detail screen. Each branch
 * casts target back to what its constructor stored, so type and target must match.
 */
package app.calls.ui

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import app.Logger2
import app.common.StatisticLogger
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.ProfileCardController
import contactdetail.presenter.ContactDetailPresenter

class DetailClickListener : View.OnClickListener {
    val type: Int
    val checked: Boolean
    val target: Any

    // Type 1: profile card click
    constructor(contactDetailFragment: ProfileCardController, z: Boolean) {
        this.type = 1
        this.target = contactDetailFragment
        this.checked = z
    }

    // Type 0: toggles the given check box
    constructor(z: Boolean, checkBox: CheckBox) {
        this.type = 0
        this.checked = z
        this.target = checkBox
    }

    override fun onClick(view: View?) {
        when (this.type) {
            0 -> {
                // checked picks which of the two codes is logged. The code is sent before the
                // toggle.
                if (checked) {
                    StatisticLogger.sendLog("409", "4586")
                } else {
                    StatisticLogger.sendLog("409", "4585")
                }
                val checkBox = target as CheckBox
                checkBox.toggle()
                // The click event is sent after the toggle, so accessibility services learn of the
                // change as a click.
                checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            }
            else -> {
                val target = target as ProfileCardController
                val contactDetailFragment = target.fragmentHost
                Logger2.info("ContactDetailFragment", "Profile card is clicked.")
                val z = this.checked
                // The host's target must be a ContactDetailFragment. checked picks the logged
                // event, then the presenter's profile card intent is launched.
                contactDetailFragment.target.let {
                    it as ContactDetailFragment
                    if (z) {
                        it.screenLogger.logEvent("5584")
                    } else {
                        it.screenLogger.logEvent("5150")
                    }
                    val contactDetailPresenter: ContactDetailPresenter = it.presenter as ContactDetailPresenter
                    it.launchIntent(contactDetailPresenter.createProfileCardIntent())
                }
            }
        }
    }
}
