package app.launcher

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class DialogButtonListener(
    val host: GuideDialogFragment,
    val kind: Int
) : android.content.DialogInterface.OnClickListener {
    /**
     * Both buttons call host.dismiss(); kind 0 then opens the system app-details screen for
     * the package name held in host.arg.
     */
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                host.dismiss()
                host.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:${host.arg as String}"))
                )
            }
            else -> {
                host.dismiss()
            }
        }
    }
}
