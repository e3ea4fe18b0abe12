/*
 * Opens the new-calling message box for a phone number, passing it and a timestamp as the extras
 * "number" and "timestamp". Nothing happens unless isDataChannelEnabled returns true. Inside the
 * dialer package, the target activity is started directly, after a signature check. Any other
 * package sends an action intent to the dialer instead.
 */
package app.rallator

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.SemSystemProperties
import app.Logger2
import logging.LogHelper

object NewCallingMessageBoxUtil {
    @JvmStatic
    fun openNewCallingMessageBox(
        context: Context,
        phoneNumber: String,
        timestamp: Long,
    ) {
        if (isDataChannelEnabled()) {
            val intent =
                Intent().apply {
                    putExtra("number", phoneNumber)
                    putExtra("timestamp", timestamp)
                }

            // Only the dialer starts the activity explicitly, and only when the installed target
            // package's signature matches the pinned digest. A mismatch just logs, and nothing
            // opens.
            if (context.getPackageName() == "com.samsung.android.dialer") {
                if (Logger2.getPackageDataSource().isSignatureMatch(
                        "com.newcall",
                        "388b7ffb41b77ca6ba9414cc78eac0a6754e5f9bd8aa6644c859506c7660c5c8",
                    )
                ) {
                    intent.setClassName("com.newcall", "com.newcall.messagebox.view.activity.MessageActivity")
                    context.startActivity(intent)
                } else {
                    Logger2.log("NewCallingMessageBoxUtil", "new call signature not matched")
                }
            } else {
                // Callers outside the dialer go through it: the intent is bound to the dialer
                // package and carries the action, with the same extras.
                intent.action = "com.samsung.android.dialer.ACTION_OPEN_NEW_CALLING_MESSAGE_BOX"
                intent.setPackage("com.samsung.android.dialer")

                context.startActivity(intent)
            }
        }
    }

    @JvmStatic
    fun isDataChannelEnabled(): Boolean {
        // Both checks must pass: the system property must be true (false when unset), and the
        // current user must not be 77. The user is read and logged only when the property is true.
        val isDataChannelEnabled = SemSystemProperties.getBoolean("persist.ims.datachannel.enable", false)
        LogHelper.logFlag("getImsDataChannelEnabled: ", "NewCallingMessageBoxUtil", isDataChannelEnabled)
        if (isDataChannelEnabled) {
            // User 77 is the maintenance mode user.
            val isMaintenanceMode = ActivityManager.getCurrentUser() == 77
            LogHelper.logFlag("isMaintenanceMode: ", "NewCallingMessageBoxUtil", isMaintenanceMode)
            if (!isMaintenanceMode) {
                return true
            }
        }
        return false
    }
}

/**
 * The package-manager data source the signature check reads, built the way the provider's kind 21
 * builds it (app context, shared app logger). No locator member hands one out yet.
 */
private fun Logger2.getPackageDataSource(): app.datasource2.PackageManagerDataSource =
    app.datasource2.PackageManagerDataSource(getContext(), app.LogHolder.logger)
