/*
 * Handles the two speed dial header clicks. Mode 0, the spinner, opens its popup, schedules
 * DeferredActionRunnable(0) 75 ms later, reselects the current position and logs a statistic. Any
 * other mode, the add button, logs and asks the presenter to select the spinner's chosen number
 * with no link id.
 */
package app.speeddial

import android.os.Handler
import android.view.View
import app.calendar.DeferredActionRunnable
import app.common.StatisticLogger
import app.data.constants.ContactsUris

class SpinnerClickListener(val header:SpeedDialHeader, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode) {
            0 -> {
                header.speedDialSpinner.spinnerListPopupWindow.show()
                // The no-argument Handler uses the current thread's looper, the UI thread for a
                // click, so the runnable runs there after the selection below is set.
                Handler().postDelayed(DeferredActionRunnable(0), 75.toLong())
                header.speedDialSpinner.spinnerListPopupWindow.setSelection(header.speedDialSpinner.selectedPosition)
                StatisticLogger.sendLog("118", "1404")
            }
            else -> {
                StatisticLogger.sendLog("118", "1406")
                header.presenter.selectSpeedDial(header.speedDialSpinner.getSelectedNumber(), ContactsUris.NO_LINK_ID)
            }
        }
    }
}
