package app.calling.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

/**
 * The places card's address dialog, opened by PlacesCardClickListener through
 * BaseDialogFragment.showForResult. It is the places migration message (as in
 * app.dialer.PlacesMigrationDialog): Delete reports result_code 0 and Edit reports 1, which
 * AddressResultConsumer turns into deleting the address or opening the set-place screen. Cancel
 * only closes the dialog.
 */
class PlacesCardFragment : BaseDialogFragment() {
    override fun getLogTag(): String? {
        return "PlacesCardFragment"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext(), R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
            .setMessage(R.string.places_migration_text)
            .setNeutralButton(R.string.cancel, null)
            .setNegativeButton(R.string.menu_deleteContact) { _, _ -> sendResultCode(0) }
            .setPositiveButton(R.string.edit) { _, _ -> sendResultCode(1) }
            .create()
        setupDialog(dialog)
        return dialog
    }

    private fun sendResultCode(code: Int) {
        val bundle = Bundle()
        bundle.putInt("result_code", code)
        sendResult(bundle)
    }
}
