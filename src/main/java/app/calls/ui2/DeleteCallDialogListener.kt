package app.calls.ui2

import android.content.DialogInterface
import android.widget.CheckBox
import app.Logger2
import app.calllog.ui.CallMessageHolder
import app.calls.ui.CallItemHelper
import app.calls.ui3.GalsaLioFragment
import java.io.File

/**
 * The positive (delete) button of the recording selection dialog (GalsaLioFragment.showSelectionDialog).
 *
 * [dialogHelper] holds the dialog's rows in [recordingPaths] order (row i is recordingPaths[i]); the rows
 * whose check box is ticked are the recordings this button acts on. When [checkBox] (the dialog's confirm
 * box) is ticked, those recording files are deleted from storage. No report is sent from here: the tree
 * has no KISA report sender. [isAdding] is whether the flow adds (true) or removes (false) a report; it is
 * only logged.
 */
class DeleteCallDialogListener(
    private val checkBox: CheckBox,
    private val dialogHelper: CallMessageHolder,
    private val isAdding: Boolean,
    private val recordingPaths: List<String>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val chosen = checkedPaths()
        Logger2.info(TAG, "onClick : adding=$isAdding, rows=${recordingPaths.size}, checked=${chosen.size}, deleteFiles=${checkBox.isChecked}")
        var deleted = 0
        if (checkBox.isChecked) {
            for (path in chosen) {
                val file = File(path)
                // A file that is already gone counts as nothing to delete.
                if (file.exists()) {
                    if (file.delete()) {
                        deleted++
                    } else {
                        Logger2.warn(TAG, "could not delete a recording")
                    }
                }
            }
        }
        dialog?.dismiss()
        if (deleted > 0) {
            // The list shows the calls' recordings, so it is loaded again without the deleted files.
            val fragment = (dialogHelper.second as CallItemHelper?)?.data as GalsaLioFragment?
            fragment?.presenter?.reloadHistory(false)
        }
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
