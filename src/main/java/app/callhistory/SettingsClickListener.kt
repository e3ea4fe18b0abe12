/*
 * Handles a dialog button, and mode picks where it goes. Mode 0 opens the system app-details
 * settings page for the firewall package and then dismisses the dialog. Any other mode opens the
 * block-numbers screen of call settings as a pop-over anchored on the bottom overflow view, and
 * leaves the dialog as it is.
 */
package app.callhistory

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import com.samsung.android.dialer.R

class SettingsClickListener(val fragment: CallHistoryFragment, val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                fragment.context.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply { data = Uri.parse("package:com.sec.android.app.firewall") })
                dialog.dismiss()
            }
            else -> fragment.startPopOverActivity(Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS").putExtra("root_key", "BLOCK_NUMBERS"), fragment.view.findViewById<View>(R.id.bottom_overflow))
        }
    }
}
