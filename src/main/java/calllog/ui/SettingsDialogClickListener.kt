/*
 * Handles a dialog click for a call history fragment. Type 0 opens the system app details screen
 * for the firewall package and closes the dialog. Any other type opens the block number settings.
 */
package calllog.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class SettingsDialogClickListener constructor(val fragment: CallHistoryFragment, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.setData(Uri.parse("package:com.sec.android.app.firewall"))
                fragment.requireContext().startActivity(intent)
                dialog.dismiss()
            }
            else -> {
                fragment.openBlockNumberSettings()
            }
        }
    }
}
