package app.calls.ui2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.widget.CheckBox
import app.Logger2
import app.cache.CallHistoryUtils
import app.callhistory.CallHistoryModelSet
import app.calllog.ui.CallMessageHolder
import app.calls.ui.CallItemHelper
import app.calls.ui3.GalsaLioFragment
import app.galsalio.ScanCompletedBroadcaster
import app.place.review.CallUtils
import app.recording.RecordingPathTask
import call.history.CallLogItem
import com.samsung.android.dialer.callhistory.history.GalsaLioResultReceiver
import java.io.File

/**
 * The positive (report) button of the recording selection dialog (GalsaLioFragment.showSelectionDialog).
 *
 * [dialogHelper] holds the dialog's rows in [recordingPaths] order (row i is recordingPaths[i]); the rows
 * whose check box is ticked are the recordings sent with the report. Each call picked on the screen is
 * reported to the messaging app: a call whose recording is ticked has the file scanned first and the scan
 * callback (ScanCompletedBroadcaster) sends the report with the file's uri; any other call is reported at
 * once without a file. [checkBox] (the dialog's confirm box) goes with each report as its delete-call-history
 * flag; [isAdding] is whether the report is a spam (true) or a phishing (false) report. The screen then
 * finishes.
 */
class DeleteCallDialogListener(
    private val checkBox: CheckBox,
    private val dialogHelper: CallMessageHolder,
    private val isAdding: Boolean,
    private val recordingPaths: List<String>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val chosen = checkedPaths()
        val deleteHistory = checkBox.isChecked
        Logger2.info(TAG, "onClick : adding=$isAdding, rows=${recordingPaths.size}, checked=${chosen.size}, deleteHistory=$deleteHistory")
        val fragment = (dialogHelper.second as CallItemHelper).data as GalsaLioFragment
        val presenter = fragment.presenter
        val context = fragment.requireContext()
        val modelSet = presenter.serviceContainer as CallHistoryModelSet
        val multiSim = modelSet.simModel.isMultiSimEnabled()
        val telephonyModel = modelSet.telephonyModel
        val number = presenter.phoneNumber as String
        val e164Number = presenter.e164Number as String
        for (item in presenter.items as ArrayList<CallLogItem>) {
            if (!presenter.isSelected(item.id)) continue
            // The call's recording as the dialog listed it (the first of its files that resolves), sent only
            // when its row was ticked.
            val path = RecordingPathTask(item.files, false, modelSet.recordSource).call() as String
            // A call's own SIM slot is used only when multi-SIM is on; otherwise the default voice slot. A slot
            // of -1 falls back to 0.
            var slot = if (multiSim) item.logSimId else telephonyModel.getDefaultVoiceSlot()
            if (slot == -1) {
                slot = 0
            }
            if (path.isNotEmpty() && chosen.contains(path)) {
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(File(path).absolutePath),
                    null,
                    ScanCompletedBroadcaster(presenter, item, telephonyModel.getPhoneNumber2(slot),
                        CallUtils.getSecondField(path, "/Call/"), slot, deleteHistory, isAdding)
                )
            } else {
                context.sendBroadcast(CallHistoryUtils.createKisaReportIntent(item.id, number, e164Number,
                    item.date.toString(), null, item.callType, null, null, slot, deleteHistory, isAdding))
            }
        }
        if (chosen.isEmpty() && deleteHistory) {
            // A report without a file brings no result back, so the number's call history is deleted now,
            // through the result receiver's delete path (a sent report's result code).
            context.sendOrderedBroadcast(Intent("com.samsung.intent.action.KISA_SPAM_RESULT")
                .setClass(context, GalsaLioResultReceiver::class.java)
                .putExtra("EXTRA_DELETE_CALL_HISTORY", true)
                .putExtra("EXTRA_PHONE_NUMBER", number)
                .putExtra("EXTRA_E164_NUMBER", e164Number), null, null, null, Activity.RESULT_OK, null, null)
        }
        dialog?.dismiss()
        fragment.requireActivity().finish()
    }

    /**
     * The paths of the rows ticked in the dialog. A dialog with no rows prepared (no row check boxes)
     * acts on every path it was given.
     */
    private fun checkedPaths(): List<String> {
        val boxes = dialogHelper.checkBoxes
        if (boxes.isEmpty()) return recordingPaths
        val result = ArrayList<String>()
        for (i in recordingPaths.indices) {
            if (i < boxes.size && boxes[i].isChecked) {
                result.add(recordingPaths[i])
            }
        }
        return result
    }

    companion object {
        private const val TAG = "DeleteCallDialogListener"
    }
}
