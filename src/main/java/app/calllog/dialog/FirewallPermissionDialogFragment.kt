/*
 * Builds a dialog asking the user to open an app's settings page. One string resource is formatted
 * into both the title and the message. The positive button is FirewallSettingsClickListener kind 0
 * and the negative button is kind 1. Unlike the other dialogs here, the built dialog is returned
 * without prepareDialog.
 */
package app.calllog.dialog

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.os.Bundle
import app.dialog.DialogBuilder


class FirewallPermissionDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context!!
        // This name is inserted into both the title and the message.
        val firewall = context.resources.getString(2131951853)

        val builder = DialogBuilder(context, 2132017608).apply {
            setTitleText(context.resources.getString(2131951855, firewall))
            setMessageText(context.resources.getString(2131951854, firewall))
            setPositiveButtonRes(2131952540, FirewallSettingsClickListener(this@FirewallPermissionDialogFragment, 0))
            setNegativeButtonRes(2131951859, FirewallSettingsClickListener(this@FirewallPermissionDialogFragment, 1))
        }
        return builder.build()
    }

    override fun onPause() {
        super.onPause()
        // Pausing always dismisses the dialog.
        dismissDialog()
    }
}
