/*
 * Opens one of two settings screens from a dialog button, depending on mode: any nonzero mode
 * opens the data usage summary in the system settings app and only logs a missing activity, while
 * mode 0 opens the application details page for a firewall package and then dismisses the dialog.
 */
package app.calls.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.Logger2 as Logger

class SettingsLinkClickListener(val context: Context, val mode: Int) :
    DialogInterface.OnClickListener {
    private val TAG = "RCS-AttStatusWarningDialogFragment"

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        if (mode != 0) {
            val intent = Intent("android.settings.DATA_USAGE_SETTINGS")
            intent.setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$DataUsageSummaryActivity"
            )
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.d(
                    TAG,
                    "ActivityNotFoundException3 : $e"
                )
                Logger.v(
                    TAG,
                    "No activity found for intent : " + intent.action
                )
            }
            // Returning here keeps the nonzero path from also running the mode 0 code below.
            return
        }
        val intent2 = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent2.data =
            Uri.parse("package:com.sec.android.app.firewall")
        context.startActivity(intent2)
        dialogInterface.dismiss()
    }
}
