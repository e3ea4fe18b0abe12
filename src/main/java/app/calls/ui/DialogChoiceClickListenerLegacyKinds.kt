/*
 * Handles a choice in one of four dialogs, picked by typePrefs: mode 0 applies a contact's block
 * state, mode 2 opens the firewall package's app info page, mode 3 opens location settings and
 * mode 6 returns a picked phone number. target and value are cast to each mode's types, so they
 * must match the mode the listener was built with.
 */
package app.calls.ui

import android.net.Uri
import android.widget.ArrayAdapter
import app.calling.dialog.PhoneNumberDialogFragment
import app.arrays.ArrayUtils
import app.location.LocationDisabledDialogFragment
import android.content.DialogInterface
import android.content.Intent
import app.dialog.AlertDialogParams
import android.os.Bundle
import app.common.StatisticLogger
import app.Logger2 as Logger
import com.samsung.android.dialtacts.model.data.BaseContact

// DialogChoiceClickListener modes 0, 2, 3 and 6 are constructed by nothing here (the constructed modes are 1, 4, 5, 7, 8 and 9; mode 0 only by ContactMenuActionManager, which nothing constructs);
// they stand here, out of the build.
internal class DialogChoiceClickListenerLegacyKinds(val target: Any?, val typePrefs: Int, val value: Any?) {
    fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (typePrefs) {
            // Row 0 logs 5139 and row 1 logs 5140, each only when objectType is 1. Any row past 1
            // passes false with no log; for example, i = 2 does this.
            0 -> {
                val contactMenuActionManager = target as ContactMenuActionManager
                val objectType = contactMenuActionManager.objectType
                val z: Boolean
                // Only the second choice passes true
                if (i != 0) {
                    val z2: Boolean
                    if (i != 1) {
                        z2 = false
                    } else {
                        z2 = true
                        if (objectType == 1) {
                            StatisticLogger.sendLog("409", "5140")
                        }
                    }
                    z = z2
                } else {
                    if (objectType == 1) {
                        StatisticLogger.sendLog("409", "5139")
                    }
                    z = false
                }
                contactMenuActionManager.presenter.applyBlockState(
                    value as BaseContact,
                    z
                )
            }

            2 -> {
                val dialogBuilder = target as DialogBuilder
                val context = (dialogBuilder.target as AlertDialogParams).context

                // No new-task flag is added, so the builder's context must be able to start an
                // activity as it is.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data =
                    Uri.parse("package:com.sec.android.app.firewall")
                context.startActivity(intent)
                dialogInterface.dismiss()
            }

            3 -> {
                val context2 = value as Context
                target as LocationDisabledDialogFragment
                // Logs, then calls the fragment's N0(false, false) before starting settings. If no
                // location settings screen exists, the error is only logged.
                StatisticLogger.sendLog("405", "4133")
                target.N0(false, false)
                val intent2 = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                try {
                    context2.startActivity(intent2)
                } catch (e: ActivityNotFoundException) {
                    Logger.d(
                        "LocationDisabledDialogFragment",
                        "Error: Could not find Settings.ACTION_LOCATION_SOURCE_SETTINGS activity."
                    )
                }
            }

            6 -> {
                target as PhoneNumberDialogFragment
                val arrayAdapter = value as ArrayAdapter<*>
                // i picks both the stored index and the adapter item read as the number. For
                // example, i = 1 sends selected_index 1 and the adapter's second item. The result
                // goes back before the dialog is dismissed.
                val bundle3 = Bundle()
                bundle3.putInt("selected_index", i)
                bundle3.putString("selected_phone_numbers", arrayAdapter.getItem(i) as String?)
                target.sendResult(bundle3)
                dialogInterface.dismiss()
            }

        }
    }
}
