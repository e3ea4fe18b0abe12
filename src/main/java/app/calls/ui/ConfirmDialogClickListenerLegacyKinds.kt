package app.calls.ui

import android.content.DialogInterface
import app.place.review.CallUtils
import app.calls.ui3.GalsaLioFragment as CallRecordingAsyncReadRequest2

// ConfirmDialogClickListener's first constructor and its type 1 (the report confirm of the KR history screen): built
// only by app.calls.ui3.GalsaLioFragment, which nothing in the start's reach creates. Moved here
// unchanged; this file stays out of the build.
internal class ConfirmDialogClickListenerLegacyKinds : DialogInterface.OnClickListener {
    val type: Int
    val target: Any
    val checked: Boolean
    val extra: Any
    constructor(z: Boolean, target: CallRecordingAsyncReadRequest2, checkBox: ArrayList<*>) {
        this.type = 1
        this.checked = z
        this.target = target
        this.extra = checkBox
    }


    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        when (this.type) {
            1 -> {
                val target = this.target as CallRecordingAsyncReadRequest2
                val extra = this.extra as List<*>
                val z = this.checked
                if (z) {
                    CallUtils.logError("5013")
                }
                // This dialog is dismissed before the selection dialog is shown. A null
                // dialogInterface skips the dismiss.
                dialogInterface?.dismiss()
                target.showSelectionDialog(extra.filterIsInstance<String>(), z)
            }
        }
    }
}
