/*
 * A dialog button handler that may log a screen event, then marks the shared boolean flag,
 * dismisses the dialog and asks the host fragment to show the report confirmation dialog.
 */
package app.callhistory.history

import android.content.DialogInterface
import app.SaLogger
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class ConfirmDialogListener(
    val showToast: Boolean,
    val flagRef: Ref.BooleanRef,
    val host: GalsaLioFragment,
    val items: ArrayList<String?>,
    val notifyOnly: Boolean
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val shouldLog = showToast
        if (shouldLog) {
            SaLogger.sendScreenLog("111", "5013")
        }
        // The flag is set before dismiss(), so a DismissListener holding the same BooleanRef sees
        // it set and does not finish the activity.
        flagRef.element = true
        dialog.dismiss()
        host.showReportConfirmDialog(items, shouldLog, notifyOnly)
    }
}
