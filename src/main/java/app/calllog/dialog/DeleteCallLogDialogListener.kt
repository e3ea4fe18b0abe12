/*
 * Handles both buttons of DeleteCallLogDialogFragment. Kind 0 calls onCancel. Any other kind calls
 * onDismiss, then passes the ids to onResult in an Intent under "KEY_DELETE_CALL_LOG_ID", then
 * logs the count. Neither branch calls dismissDialog.
 */
package app.calllog.dialog

import android.content.DialogInterface
import android.content.Intent
import app.Logger2
import app.addtocontacts.dialog.BaseDialogFragment


class DeleteCallLogDialogListener(
    private val owner: DeleteCallLogDialogFragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // owner.listener must be set before a click, because the !! throws a
                // NullPointerException otherwise.
                owner.listener!!.onCancel()
            }
            else -> {
                owner.listener!!.onDismiss()
                val listener = owner.listener
                if (listener != null) {
                    val intent = Intent().apply {
                        // The extra is null if the arguments lack the id array.
                        putExtra("KEY_DELETE_CALL_LOG_ID", owner.arguments?.getLongArray("KEY_DELETE_CALL_LOG_ID"))
                    }
                    listener.onResult(intent)
                }
                // A missing count logs as 0.
                val count = owner.arguments?.getInt("KEY_DELETE_CALL_LOG_COUNT") ?: 0
                Logger2.log(BaseDialogFragment.TAG, "CallLog removed by check $count")
            }
        }
    }
}
