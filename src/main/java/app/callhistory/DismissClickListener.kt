package app.callhistory

import android.content.DialogInterface

/**
 * A dialog button that only closes its dialog, picked by kind:
 * - 19: cancel of the profile-card permission dialog (DelegatingHolder.onPermissionsResult, code 117);
 *   the migration stays stopped.
 */
class DismissClickListener(@JvmField val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
