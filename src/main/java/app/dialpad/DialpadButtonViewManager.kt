/*
 * Holds the cover dialpad's button views and SIM-toggle resources, all assigned from outside after
 * construction. The lateinit fields throw if read before they are set. refreshSimToggle reads the
 * controller's current slot. It shows and focuses the toggle for any slot but -1 and hides it at
 * -1. Slot 0 maps to the Slot1 resources and slot 1 to the Slot2 ones.
 */
package app.dialpad

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.contactlist.ContactListController

class DialpadButtonViewManager {
    lateinit var callButton: ImageView

    lateinit var speedDialButton: ImageView

    lateinit var deleteButton: ImageView

    lateinit var goToRecentsWidgetButton: ImageView

    lateinit var voicemailButton: ImageView

    lateinit var toggleViewContainer: LinearLayout

    lateinit var simToggleImageView: ImageView

    @JvmField
    var simIconSlot1Res: Int = 0

    @JvmField
    var simIconSlot2Res: Int = 0

    lateinit var simCardDescriptionSlot1: String

    lateinit var simCardDescriptionSlot2: String

    lateinit var simModel: ContactListController

    fun refreshSimToggle() {
        // A slot other than -1, 0 or 1 still shows the container but leaves its icon and
        // description unchanged.
        if (simModel.currentSimSlot() != -1) {
            toggleViewContainer.visibility = View.VISIBLE
            toggleViewContainer.isFocusable = true
            if (simModel.currentSimSlot() == 0) {
                simToggleImageView.setImageResource(simIconSlot1Res)
                simToggleImageView.contentDescription = simCardDescriptionSlot1
            } else if (simModel.currentSimSlot() == 1) {
                simToggleImageView.setImageResource(simIconSlot2Res)
                simToggleImageView.contentDescription = simCardDescriptionSlot2
            }
        } else {
            toggleViewContainer.visibility = View.GONE
            toggleViewContainer.isFocusable = false
        }
    }
}
