/*
 * Builds an alert with a message only, whose three buttons choose the next step. It reads no
 * arguments and keeps no state, and the final overrides are absent, so subclasses could still
 * change its tag or dialog.
 */
package app.dialer

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R
import app.calls.ui.DialogButtonClickListener

class PlacesMigrationDialog : AnchoredDialogFragment() {
    override val dialogTag: String
        get() = "PlacesMigrationDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! requires the fragment to be attached when onCreateDialog runs.
        val builder =
            AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert).apply {
                setMessage(R.string.places_migration_text)
                // Cancel goes to DialogButtonClickListener. Delete and Edit report 0 and 1 through
                // ResultClickListener.
                setNeutralButton(R.string.cancel, DialogButtonClickListener(19))
                setNegativeButton(R.string.menu_deleteContact, ResultClickListener(this@PlacesMigrationDialog, 0))
                setPositiveButton(R.string.edit, ResultClickListener(this@PlacesMigrationDialog, 1))
            }

        return builder.create().also { setAnchorView(it) }
    }
}
