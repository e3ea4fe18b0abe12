/*
 * Opens call settings as the callback of an update check. Kind 0 takes an UpdateStatus and sends
 * the settings action to its package, with five update flags as extras. Any other kind takes a
 * Throwable, logs it, sends the bare action and catches ActivityNotFoundException. Both kinds
 * return Unit, and a param of the wrong type throws ClassCastException.
 */
package app.popup

import android.content.ActivityNotFoundException
import android.content.Intent
import app.Logger2
import app.badge.UpdateStatus
import backup.BackupHelper

class CallSettingsLauncher(
    @JvmField val launcher: BackupHelper,
    @JvmField val kind: Int
    ) : (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        when(kind) {
            0 -> {
                val status = param as UpdateStatus
                val paramIntent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
                paramIntent.setPackage("com.samsung.android.app.telephonyui")
                paramIntent.putExtra("dialerUpdateAvailable", status.dialerUpdated)
                paramIntent.putExtra("inCallUiUpdateAvailable", status.inCallUiUpdated)
                paramIntent.putExtra("tuiUpdateAvailable", status.telephonyUiUpdated)
                paramIntent.putExtra("callServicesUpdateAvailable", status.callAssistantUpdated)
                paramIntent.putExtra("simTransferUpdateAvailable", status.simTransferUpdated)

                launcher.startActivitySafely(paramIntent)
            }
            else -> {
                val throwable = param as Throwable
                Logger2.info("DialtactsMenuHelper", "launch call setting error: $throwable")

                // The retry carries no package and no update extras, so none of the update flags
                // is set.
                try {
                    launcher.startActivitySafely(Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS"))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

        return Unit
    }
}
