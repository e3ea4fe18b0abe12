/*
 * Handles taps on cover dialpad buttons, using a mode fixed at construction. Modes 0–2 and any
 * unlisted mode pass the view id straight to the controller. Mode 3 first sends a usage log whose
 * codes depend on which widget provider CoverScreenWidgetHelper last queried, then passes the id
 * on. Mode 4 never forwards the tap. Instead it switches the SIM between slots 0 and 1, updating
 * the toggle's icon and accessibility text to the slot being selected.
 */
package app.dialpad

import android.view.View
import app.common.StatisticLogger
import app.widget.CoverScreenWidgetHelper

class DialpadButtonClickListener(
    val mode: Int,
    val owner: DialpadButtonViewManager
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0, 1, 2 -> {
                owner.simModel.onButtonClick(view.id)
            }

            3 -> {
                // The provider is matched by exact string equality; any other or null lastQuery
                // falls through to the generic log.
                if (CoverScreenWidgetHelper.lastQuery == "com.samsung.android.dialer/com.samsung.android.dialer.widget.recents.widgetprovider.RecentCallLogSmallWidgetProvider") {
                    StatisticLogger.sendLog("223", "1957")
                } else if (CoverScreenWidgetHelper.lastQuery == "com.samsung.android.dialer/com.samsung.android.dialer.widget.recents.widgetprovider.RecentsCallLogLargeWidgetProvider") {
                    StatisticLogger.sendLog("223", "1967")
                } else {
                    StatisticLogger.sendLog("218", "1935")
                }
                owner.simModel.onButtonClick(view.id)
            }

            4 -> {
                // A slot other than 0 or 1, such as -1 when no toggle applies, makes the tap do
                // nothing.
                when (owner.simModel.currentSimSlot()) {
                    0 -> {
                        StatisticLogger.sendLog("218", "1942")
                        // The icon and description show the slot being switched to, so current
                        // slot 0 gets the slot-2 resources before select(1).
                        owner.simToggleImageView.setImageResource(owner.simIconSlot2Res)
                        owner.simToggleImageView.contentDescription = owner.simCardDescriptionSlot2
                        // selectedPosition is reset to -1 before each select, the same order
                        // afterTextChanged uses before its select.
                        owner.simModel.simSelector().selectedPosition = -1
                        owner.simModel.simSelector().select(1)
                    }

                    1 -> {
                        StatisticLogger.sendLog("218", "1943")
                        owner.simToggleImageView.setImageResource(owner.simIconSlot1Res)
                        owner.simToggleImageView.contentDescription = owner.simCardDescriptionSlot1
                        owner.simModel.simSelector().selectedPosition = -1
                        owner.simModel.simSelector().select(0)
                    }
                }
            }

            else -> {
                owner.simModel.onButtonClick(view.id)
            }
        }
    }
}
