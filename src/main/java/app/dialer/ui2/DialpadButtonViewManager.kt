/*
 * Holds the cover dialpad's button views, SIM icons and SIM descriptions, which the screen that
 * inflates them must assign before any use, since reading an unset lateinit field throws.
 * updateSimToggle reads the slot that simCardManager reports and shows the matching SIM toggle, or
 * hides it when no slot is chosen. DialpadClickListener and DialpadInputFieldViewManager read and
 * change these same fields.
 */
package app.dialer.ui2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import appbar.AppBarHolder

public class DialpadButtonViewManager {
    public lateinit var callButton: ImageView
    /** The per-SIM call buttons of the China layout (cover screen dialpad). */
    public lateinit var chinaSim1CallButton: ImageView
    public lateinit var chinaSim2CallButton: ImageView
    public lateinit var deleteButton: ImageView
    public lateinit var goToRecentsWidgetButton: ImageView
    public lateinit var secondaryButton: ImageView
    /**
     * Source of the current SIM slot (-1, 0 or 1 in the checks here), the SIM selector and the
     * key-click handling.
     */
    public lateinit var simCardManager: AppBarHolder
    public lateinit var simCardDescriptionSlot1: String
    public lateinit var simCardDescriptionSlot2: String
    /**
     * Drawable resource ids for the toggle; they stay 0 until the screen sets them.
     */
    public var simIconSlot1Res: Int = 0
    public var simIconSlot2Res: Int = 0
    public lateinit var simToggleImageView: ImageView
    public lateinit var toggleButton: ImageView
    public lateinit var toggleViewContainer: LinearLayout

    public fun updateSimToggle() {
        val simLayer = simCardManager
        // Slot -1 means no SIM is chosen, so the toggle is removed from layout and from the focus
        // order.
        if (simLayer.getSimSlot() != -1) {
            toggleViewContainer.visibility = View.VISIBLE
            toggleViewContainer.setFocusable(true)
            val imageView = simToggleImageView
            // Slot 0 shows the slot-1 icon and description and slot 1 the slot-2 ones; any other
            // non -1 value leaves the container visible with its previous image.
            if (simLayer.getSimSlot() == 0) {
                imageView.setImageResource(this.simIconSlot1Res)
                imageView.setContentDescription(this.simCardDescriptionSlot1)
                return
            }
            if (simLayer.getSimSlot() == 1) {
                imageView.setImageResource(this.simIconSlot2Res)
                imageView.setContentDescription(this.simCardDescriptionSlot2)
            }
        } else {
            toggleViewContainer.visibility = View.GONE
            toggleViewContainer.setFocusable(false)
        }
    }
}
