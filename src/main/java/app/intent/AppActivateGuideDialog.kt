/*
 * Shows an alert that names an installed app by its label, with a settings button and a cancel
 * button. It keeps the package name in the fragment arguments, so the dialog can be rebuilt from
 * them alone.
 */
package app.intent

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog

import com.samsung.android.dialer.R

class AppActivateGuideDialog() : BaseDialogFragment() {

    /** packageName goes into the arguments, so a dialog re-created after a restored process keeps it. */
    constructor(packageName: String) : this() {
        arguments = Bundle().apply { putString("packageName", packageName) }
    }

    /**
     * Throws if the fragment has no arguments, as after the bare no-argument constructor, or if
     * they lack a "packageName" entry.
     */
    val packageName: String
        get() = requireArguments().getString("packageName")!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val pm = context.packageManager
        // MATCH_DISABLED_COMPONENTS lets a disabled app still resolve; a package that is not
        // installed throws NameNotFoundException.
        val label = pm.getApplicationInfo(
            packageName,
            PackageManager.ApplicationInfoFlags.of(PackageManager.MATCH_DISABLED_COMPONENTS.toLong())
        ).let { pm.getApplicationLabel(it) }
        val text = context.getString(R.string.app_activate_guide_dialog_message, label)

        return AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert).apply {
            this.setMessage(text)
            this.setPositiveButton(R.string.menu_settings, AppDetailsDialogListener(this@AppActivateGuideDialog, 0))
            this.setNegativeButton(R.string.cancel, AppDetailsDialogListener(this@AppActivateGuideDialog, 1))
        }.create()
    }
}
