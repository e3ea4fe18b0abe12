/*
 * On cancel, clears the progressDialog of a target whose type is chosen by mode. Mode 0 means an
 * ActivityResultSubject and any other mode a CallLogPickerSelectionManager. A target of any other
 * type throws ClassCastException.
 */
package app.calls.ui

import android.content.DialogInterface
import app.calllog.picker.CallLogPickerSelectionManager
import app.Logger2
import app.dialer.ActivityResultSubject

class DialogCancelListener(val mode: Int, val target: Any?)
    :DialogInterface.OnCancelListener{

    override fun onCancel(dialog: DialogInterface?) {
        when (mode) {
            0 -> {
                (target as ActivityResultSubject).run {
                    Logger2.verbose("ContactListProgressController", "dialog canceled")
                    progressDialog = null
                }
            }

            else -> {
            (target as CallLogPickerSelectionManager).apply {
                Logger2.info("CallLogPickerSelectionManager", "dialog canceled")
                progressDialog = null
            }
            }
        }
    }
}
