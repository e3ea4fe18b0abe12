/*
 * Handles the negative button of delete dialogs: mode 0 only sends a statistics event, while any
 * other mode records the error code when isDeleteAll is set and then dismisses the dialog itself.
 */
package app.dialer.search2

import android.content.DialogInterface
import app.common.StatisticLogger
import app.place.review.CallUtils

class DeleteDialogButtonListener(
    val isDeleteAll: Boolean,
    val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val event = if (isDeleteAll) "1875" else "1566"
                StatisticLogger.sendLog("151", event)
            }
            else -> {
                if (isDeleteAll) {
                    CallUtils.logError("5012")
                }
                dialog.dismiss()
            }
        }
    }
}
