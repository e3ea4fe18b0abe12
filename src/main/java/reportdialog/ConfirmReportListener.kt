package reportdialog

import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import historyui.SpamReportDialogHelper

/**
 * The positive button of the spam report confirmation with a check box (kind 2: call history).
 * The check box asks to block the number too; its state goes with the report as the call protect
 * app's block flag (HIYA_SHOULD_BLOCK_KEY, the key the block request uses), then the report is sent.
 */
class ConfirmReportListener(
    @JvmField val builder: AlertDialog.Builder,
    @JvmField val reportIntent: Intent,
    @JvmField val helper: SpamReportDialogHelper,
    @JvmField val checkBox: CheckBox?,
    @JvmField val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        reportIntent.putExtra("HIYA_SHOULD_BLOCK_KEY", checkBox?.isChecked == true)
        helper.report(reportIntent)
    }
}
