/*
 * Builds a single-choice dialog for choosing how to make a video call, from a string list and a
 * config value passed as arguments. The config value sets which row starts checked.
 * VideoCallingModeListener handles both row taps and OK, and the superclass anchors the dialog
 * before it is returned.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import app.dialer.AnchoredDialogFragment
import app.calls.ui.DialogButtonClickListener
import androidx.appcompat.app.AlertDialog
import backup.BackupHelper
import com.samsung.android.dialer.R

class MakeVideoCallDialog : AnchoredDialogFragment() {
    override val dialogTag: String
        get() = "MakeVideoCallDialog"

    @JvmField
    var choiceListener: BackupHelper? = null

    @JvmField
    var selectedItem = 0

    @JvmField
    var configValue = 0

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val args = arguments!!
        var stringArrayList: List<String>? = args.getStringArrayList("listItemArray")
        if (stringArrayList == null) {
            stringArrayList = emptyList()
        }
        var checkedItem = -1
        val videoCallConfig = args.getInt("configValue", -1)
        configValue = videoCallConfig
        selectedItem = -1
        // configValue maps to the checked row: 0 to row 2, 1 to row 0 and 2 to row 1. Any other
        // value, including the -1 default for a missing argument, leaves no row checked.
        if (videoCallConfig != 0) {
            if (videoCallConfig != 1) {
                if (videoCallConfig == 2) {
                    checkedItem = 1
                }
            } else {
                checkedItem = 0
            }
        } else {
            checkedItem = 2
        }
        val text = context!!.getString(R.string.ok)
        val text2 = context!!.getString(R.string.make_video_call_using)
        val text3 = context!!.getString(R.string.cancel)
        val array = stringArrayList.toTypedArray()
        val androidXSemAlertDialogBuilder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        val alertParams = androidXSemAlertDialogBuilder
        alertParams.setTitle(text2)
        val itemListener = VideoCallingModeListener(this, 0)
        @Suppress("UNCHECKED_CAST")
        alertParams.setSingleChoiceItems(array as Array<CharSequence>, checkedItem, itemListener)
        androidXSemAlertDialogBuilder.setPositiveButton(text, VideoCallingModeListener(this, 1))
        val cancelListener = DialogButtonClickListener(7)
        alertParams.setNegativeButton(text3, cancelListener)
        val androidXSemAlertDialog = androidXSemAlertDialogBuilder.create()
        androidXSemAlertDialog.create()
        setAnchorView(androidXSemAlertDialog)
        return androidXSemAlertDialog
    }

    override fun onDestroyView() {
        val dialog = this.dialog
        if (dialog != null) {
            // Clearing the dismiss message before super.onDestroyView keeps the dialog from
            // sending it when it is closed during view teardown.
            dialog.setDismissMessage(null)
        }
        super.onDestroyView()
    }
}
