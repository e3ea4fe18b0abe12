/*
 * Dialog fragment that asks whether the app may use the network, with allow and deny buttons wired
 * to NetworkPermissionClickListener modes 0 and 1 and a DialogKeyListener. A callback handed in
 * through onItemPicked is kept and is told on every dismiss.
 */
package app.dialer.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.delegate.FileWriterState
import androidx.appcompat.app.AlertDialog
import app.dialer.dialog.DialogKeyListener
import app.dialog2.OnItemPickedListener
import com.samsung.android.dialer.R

class NetworkPermissionDialog : DialogFragment(), OnItemPickedListener {
    var dismissCallback: FileWriterState? = null

    override fun onItemPicked(callback: FileWriterState) {
        dismissCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A null callback is skipped; only the latest value from onItemPicked is told.
        dismissCallback.let {
            it?.onDialogDismissed()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = getActivity()
        // The fragment must be attached here, because a null activity throws.
        val builder = AlertDialog.Builder(activity!!, R.style.Dialer_Theme_DayNight_Dialog_Alert)
        builder.setMessage(R.string.allow_to_use_network)
        builder.setPositiveButton(R.string.use_network_connection_allow, NetworkPermissionClickListener(this, 0))
        builder.setNegativeButton(R.string.use_network_connection_deny, NetworkPermissionClickListener(this, 1))
        builder.setOnKeyListener(DialogKeyListener(2))
        return builder.create().apply {
            // create() builds the dialog's views now, before the fragment shows the dialog.
            create()
        }
    }
}
