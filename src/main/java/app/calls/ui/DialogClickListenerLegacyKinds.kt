package app.calls.ui

import android.widget.CheckBox
import app.dialog.AlertDialogParams
import app.dialog.DialogBuilder
import calllog.ui.ConfigHolder
import calllog.ui.ServiceHelper
import android.content.DialogInterface

// DialogClickListener's block-and-delete mode (every mode but 0 and 1): built by nothing here (only the tag dialog's mode 1
// is constructed), and ServiceHelper.holder exists under no name; it stands here, out of the build.
internal class DialogClickListenerLegacyKinds(val mode: Int, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) {
    fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            else -> {
                // Every mode other than 0 and 1 lands here.
                val builder = first as DialogBuilder
                val intent = third as Intent
                val holder = fourth as ServiceHelper
                val checkBox = second as CheckBox
                (builder.target as AlertDialogParams).context.startService(intent)
                val configHolder = holder.holder as ConfigHolder
                val fragment = configHolder.config
                fragment.presenter!!.blockNumber(true)
                fragment.bottomSheetController!!.updateBlockItem(true)
                // Call history is deleted only when the box is ticked, and only after the number
                // is blocked.
                if (checkBox.isChecked) {
                    configHolder.config.deleteCallHistory()
                }
            }
        }
    }
}
