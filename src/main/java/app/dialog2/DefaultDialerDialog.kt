/*
 * Asks the user to make this app the default dialer through a two-button alert. The buttons route
 * through DialogClickListener, and setDefaultDialerRole makes the role request. A listener passed
 * to onItemPicked is notified when the fragment is destroyed without saved state.
 */
package app.dialog2

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Process
import app.delegate.FileWriterState
import androidx.appcompat.app.AlertDialog

import com.samsung.android.app.SemRoleManager
import com.samsung.android.dialer.R

class DefaultDialerDialog : BaseDialogFragment(), OnItemPickedListener {

    @JvmField
    var dismissListener: FileWriterState? = null

    override fun onItemPicked(fileWriterState: FileWriterState?) {
        dismissListener = fileWriterState
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        alertDialogBuilder.setTitle(R.string.default_dialer_dialog_header)
        alertDialogBuilder.setMessage(R.string.default_dialer_dialog_body)
        alertDialogBuilder.setPositiveButton(R.string.set_as_default_dialer, DialogClickListener(this, 0))
        alertDialogBuilder.setNegativeButton(R.string.not_now, DialogClickListener(this, 1))
        val alertDialog = alertDialogBuilder.create()
        // create() is called on the dialog itself so its content is built before the fragment
        // returns it.
        alertDialog.create()
        return alertDialog
    }

    /**
     * The listener is notified from onDestroy rather than onDismiss, so it fires whenever the
     * fragment is torn down without its state having been saved.
     */
    override fun onDestroy() {
        val stateSaved = isStateSaved
        super.onDestroy()
        if (stateSaved) {
            return
        }
        dismiss()
        val fileWriterState = dismissListener
        if (fileWriterState != null) {
            fileWriterState.onDismissed()
        }
    }

    companion object {
        @JvmStatic
        fun setDefaultDialerRole(defaultDialerDialog: DefaultDialerDialog, dialog: DialogInterface) {
            // The dialog closes first; if the fragment no longer has a context, no role request is
            // made.
            dialog.dismiss()
            val context = defaultDialerDialog.context ?: return
            // Requests that the package named here become holder of the system dialer role for the
            // current user, with the callback run on the context's main executor.
            SemRoleManager(context).addRoleHolderAsUser(
                "android.app.role.DIALER", "com.samsung.android.dialer", 0,
                Process.myUserHandle(), context.mainExecutor,
                com.samsung.android.scloud.lib.setting.a_2(2)
            )
        }
    }
}
