/*
 * Handles clicks on the cover dialpad's buttons, with the action code picking the behaviour. Codes
 * 0, 1, 2 and any code other than 3 or 4 pass the clicked view's id to the SIM holder's
 * onKeyClick. Code 3 first sends a screen log chosen by the recents widget's size, then does the
 * same key click. Code 4 flips the SIM between slot 0 and slot 1, updating the toggle's icon and
 * description.
 */
package app.dialer.ui2

import android.view.View
import app.SaLogger
import app.recents.widget.CoverScreenRecentsWidgetHelper as WidgetSettings

internal class DialpadClickListener(private val action: Int, private val viewManager: DialpadButtonViewManager) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                viewManager.simCardManager.onKeyClick(view.id)
            }
            1 -> {
                viewManager.simCardManager.onKeyClick(view.id)
            }
            2 -> {
                viewManager.simCardManager.onKeyClick(view.id)
            }
            3 -> {
                // Medium and large widgets each send their own screen-and-event pair; every other
                // size name falls back to a third pair before the same key click.
                if (WidgetSettings.sizeType == "medium") {
                    SaLogger.sendScreenLog("223", "1957")
                } else if (WidgetSettings.sizeType == "large") {
                    SaLogger.sendScreenLog("223", "1967")
                } else {
                    SaLogger.sendScreenLog("218", "1935")
                }
                viewManager.simCardManager.onKeyClick(view.id)
            }
            4 -> {
                val viewManager = viewManager
                val simCardManager = viewManager.simCardManager
                val currentSlot = simCardManager.getSimSlot()
                // Slot 0 switches to slot 1 (slot-2 icon, select(1)), slot 1 switches back to slot
                // 0, and -1 or any other slot does nothing and logs nothing.
                if (currentSlot != 0) {
                    if (currentSlot == 1) {
                        SaLogger.sendScreenLog("218", "1943")
                        viewManager.simToggleImageView.setImageResource(viewManager.simIconSlot1Res)
                        viewManager.simToggleImageView.contentDescription = viewManager.simCardDescriptionSlot1
                        // Clearing selectedIndex to -1 first makes select start from no selection
                        // instead of the old index.
                        simCardManager.getSimSelector().selectedIndex = -1
                        simCardManager.getSimSelector().select(0)
                    }
                } else {
                    SaLogger.sendScreenLog("218", "1942")
                    viewManager.simToggleImageView.setImageResource(viewManager.simIconSlot2Res)
                    viewManager.simToggleImageView.contentDescription = viewManager.simCardDescriptionSlot2
                    simCardManager.getSimSelector().selectedIndex = -1
                    simCardManager.getSimSelector().select(1)
                }
            }
            else -> {
                viewManager.simCardManager.onKeyClick(view.id)
            }
        }
    }
}

/** The size of the recents widget the dialpad was opened from ("medium", "large" or another size name). */
private val WidgetSettings.Companion.sizeType: String
    get() = lastAction
