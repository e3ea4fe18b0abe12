package historyui

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog

/**
 * The positive button of the spam report confirmation (kind 0: the dialog without a check box):
 * sends the report through the helper.
 */
class SpamReportPositiveListener(
    @JvmField val builder: AlertDialog.Builder,
    @JvmField val reportIntent: Intent,
    @JvmField val helper: SpamReportDialogHelper,
    @JvmField val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        helper.report(reportIntent)
    }
}
