/*
 * Routes clicks for the two speed-dial controls that SpeedDialSpinnerManager wires up. Action 0
 * (the spinner) opens the number popup, hides the keyboard and selects the current position. Any
 * other action (the add button) asks the presenter to add a speed dial for the selected number.
 * Each branch logs an event.
 */
package speeddial.ui

import android.view.View
import app.picker.PickerMode
import app.ui2.InputMethodUtils
import app.common.StatisticLogger as EventLogger

class SpeedDialClickListener: View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 opens the popup, and every other value, not only 1, takes
     * the add path.
     */
    private val action: Int
    private val manager: SpeedDialSpinnerManager

    constructor(manager: SpeedDialSpinnerManager, action: Int) {
        this.action = action
        this.manager = manager
    }

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                manager.speedDialSpinner.spinnerListPopupWindow.show()
                InputMethodUtils.hideSoftInput(view)
                val spinnerListPopupWindow = manager.speedDialSpinner.spinnerListPopupWindow
                // This runs after show(), so the popup list is moved to the spinner's current
                // selectedPosition.
                spinnerListPopupWindow.setSelection(manager.speedDialSpinner.selectedPosition)
                EventLogger.sendLog("118", "1404")
            }

            else -> {
                EventLogger.sendLog("118", "1406")
                manager.speedDialPresenter.addSpeedDial(manager.speedDialSpinner.selectedNumber, PickerMode.ADD)
            }
        }
    }
}

/** The spinner's selected speed dial number (-1 with no choices): SpeedDialListSpinner.getSelectedNumber. */
private val com.samsung.android.dialer.speeddial.view.speeddiallist.SpeedDialListSpinner.selectedNumber: Int
    get() = getSelectedNumber()
