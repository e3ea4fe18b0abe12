package app.dialog3

import android.content.DialogInterface

class RoleDialogClickListener(val owner: DefaultDialerDialogFragment, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        // Type 0 is the make-default button; any other type finishes the activity when it is not null.
        when (type) {
            0 -> DefaultDialerDialogFragment.setDefaultDialer(owner, dialog)
            else -> owner.activity?.finish()
        }
    }
}
