package listview

import android.content.DialogInterface
import helper.ProgressDialogHelper

/**
 * Cancel listener of the list's loading dialog: a cancelled dialog is dropped from its helper so
 * that the next showLoadingDialog builds a new one. kind is the listener's variant (0 for the
 * contact list).
 */
class ProgressCancelListener(@JvmField val kind: Int, @JvmField val helper: ProgressDialogHelper) :
    DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        if (helper.dialog === dialog) {
            helper.dialog = null
        }
    }
}
