/*
 * Kind 0 hands owner.listener an Intent for the application details settings screen of one fixed
 * package. The listener decides what to do with the Intent. Every branch dismisses the dialog.
 */
package app.calllog.dialog

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class FirewallSettingsClickListener(
    private val owner: FirewallPermissionDialogFragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val listener = owner.listener
                if (listener != null) {
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                        // The "package:" URI tells the settings screen which app's details to
                        // show.
                        data = Uri.parse("package:com.sec.android.app.firewall")
                    }
                    listener.onResult(intent)
                }
                owner.dismissDialog()
            }
            else -> {
                owner.dismissDialog()
            }
        }
    }
}
