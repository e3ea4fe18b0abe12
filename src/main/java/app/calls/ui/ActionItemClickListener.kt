package app.calls.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.Logger2

/**
 * Positive button of ContactMenuActionManager's firewall dialog (kind 0), shown when the firewall
 * package is disabled: it opens that package's app info page, where the user can enable it. The
 * block request itself is not retried. Read from the dialog's use (it gets only the
 * context and appears only while the package is disabled).
 */
class ActionItemClickListener(private val context: Context, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", FIREWALL_PACKAGE, null))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger2.error("ContactListMenuActionManager", "No app info screen for $FIREWALL_PACKAGE : $e")
                }
            }
            else -> Logger2.error("ContactListMenuActionManager", "ActionItemClickListener: unknown kind $kind")
        }
    }

    private companion object {
        const val FIREWALL_PACKAGE = "com.sec.android.app.firewall"
    }
}
