/*
 * Opens the system app-details settings screen of the firewall package when a dialog button is
 * pressed, then dismisses the dialog. Both mode branches start the same intent, so neither mode
 * nor the pressed button changes the result.
 */
package contactdetail

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class FirewallSettingsDialogListener(
    val context: Context,
    val mode: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
                    data = Uri.parse("package:com.sec.android.app.firewall")
                    // The dismiss call comes after startActivity, so the dialog stays open if
                    // starting the activity throws.
                    context.startActivity(this)
                    dialog.dismiss()
                }
            }
            else -> {
                with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
                    data = Uri.parse("package:com.sec.android.app.firewall")
                    context.startActivity(this)
                    dialog.dismiss()
                }
            }
        }
    }
}
