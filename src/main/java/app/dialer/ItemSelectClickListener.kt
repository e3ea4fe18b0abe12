/*
 * Handles clicks in the email selection dialog, where kind chooses between recording a list
 * selection and sending the selected email. Kind 0 stores the tapped position in the fragment
 * arguments and the adapter, then redraws the list. Later button clicks read
 * adapter.selectedPosition to fetch the email to send.
 */
package app.dialer

import android.content.DialogInterface

class ItemSelectClickListener
    : DialogInterface.OnClickListener {

     val dialogFragment: EmailSelectionDialog
     val adapter: SelectionAdapter

     val kind: Int


     constructor(
        adapter: SelectionAdapter,
        dialog: EmailSelectionDialog,
        kind: Int
    ) {
        this.kind = kind
        this.adapter = adapter
        this.dialogFragment = dialog
    }

     // The two-argument form always builds a kind 0 item listener.
     constructor(
        dialog: EmailSelectionDialog,
        adapter: SelectionAdapter
    ) {
        this.dialogFragment = dialog
        this.adapter = adapter
        this.kind = 0
    }

     override fun onClick(dialog: DialogInterface?, which: Int) {

        when (kind) {
            0 -> {
                 val arguments = dialogFragment.requireArguments()
                 // The position is kept in the arguments Bundle, which a fragment retains across
                 // recreation, and also in the adapter for drawing.
                 arguments.putInt("selected_item_position", which)
                 adapter.selectedPosition = which
                 adapter.notifyDataSetChanged()
             }

            // Kind 1 passes true and any other kind passes false as sendEmail's third argument. If
            // getItem returns null, nothing is sent but the dialog still dismisses.
            1 -> {
                 val selectedEmail = adapter.getItem(adapter.selectedPosition)
                 if (selectedEmail != null) {
                     val dataId = selectedEmail.dataId
                     val emailAddress = selectedEmail.emailAddress
                     dialogFragment.sendEmail(emailAddress, dataId, true)
                 }
                 dialog?.dismiss()
            }

            else -> {
                 val selectedEmail = adapter.getItem(adapter.selectedPosition)
                 if (selectedEmail != null) {
                     val dataId = selectedEmail.dataId
                     val emailAddress = selectedEmail.emailAddress
                     dialogFragment.sendEmail(emailAddress, dataId, false)
                 }
                 dialog?.dismiss()
            }
        }
    }
}
