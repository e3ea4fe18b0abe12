/*
 * Builds the alert dialog that offers to enable the app named by callsettings_renlato_app_name,
 * formatting that name into both the title and the body. The neutral settings button is wired to
 * SettingsClickListener kind 0 and the cancel button to kind 1, both bound to this fragment.
 * prepareDialog runs on the built dialog before it is returned.
 */
package app.dialer.dialog

import android.app.Dialog
import android.os.Bundle
import app.addtocontacts.dialog.BaseDialogFragment
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

class RenlaToDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment has no context.
        val context = getContext()!!
        val appName = context.resources.getString(R.string.callsettings_renlato_app_name)
        val alertDialogBuilder = AlertDialog.Builder(context, R.style.Dialer_Theme_DayNight_Dialog_Alert)
        val resources = context.resources
        val titleText = resources.getString(R.string.callsettings_renlato_enable_dialog_title, appName)
        val params = alertDialogBuilder
        params.setTitle(titleText)
        params.setMessage(context.resources.getString(R.string.callsettings_renlato_enable_dialog_body, appName))
        alertDialogBuilder.setNeutralButton(R.string.menu_detail_settings, SettingsClickListener(this, 0))
        alertDialogBuilder.setNegativeButton(R.string.cancel, SettingsClickListener(this, 1))
        val renlaToEnableDialog = alertDialogBuilder.create()
        prepareDialog(renlaToEnableDialog)
        return renlaToEnableDialog
    }
}
