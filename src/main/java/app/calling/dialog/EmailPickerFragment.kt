package app.calling.dialog
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import app.Logger2
import app.dialog.AlertDialogParams
import app.dialog.DialogBuilder

/**
 * Lets the user pick one of a contact's email addresses ("email_items"). A row tap moves the
 * radio; "Always" also makes the address the default, "Just once" only sends.
 */
open class EmailPickerFragment : BaseDialogFragment() {

    final override fun getLogTag(): String {
        return "EmailPickerFragment"
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.debug("EmailPickerFragment", "onCreateDialog")
        val args = requireArguments()
        // A missing list gives an empty dialog. The adapter does not accept null.
        val emailItems = args.getParcelableArrayList<EmailItem>("email_items") ?: ArrayList()
        // The tapped row is kept in the arguments, so it survives a configuration change.
        val selectedIndex = args.getInt("selected_item_position", 0)

        val adapter = EmailChoiceAdapter(this, emailItems)
        adapter.selectedPosition = selectedIndex

        val alertDialogBuilder =
            DialogBuilder(requireContext(), R.style.Theme_Sec_UX_AlertDialog_Spinner)
        (alertDialogBuilder.target as AlertDialogParams).title = requireContext().getString(R.string.send_email_tts)
        alertDialogBuilder.setPositiveButtonRes(R.string.always_text, ChoiceDialogListener(adapter, this, 1))
        alertDialogBuilder.setNegativeButtonRes(R.string.just_once_text, ChoiceDialogListener(adapter, this, 2))
        alertDialogBuilder.setAdapter(adapter, selectedIndex, ChoiceDialogListener(this, adapter))

        val dialog = alertDialogBuilder.build()
        setupDialog(dialog)
        return dialog
    }

    /**
     * Returns the choice through sendResult: the address, its data id, and whether it becomes the
     * default (ContactDataConsumer reads these keys).
     */
    fun selectEmail(emailAddress: String?, dataId: Long, needToSetAsDefault: Boolean) {
        Logger2.info("EmailPickerFragment", "selectEmail : $dataId")
        val bundle = Bundle()
        bundle.putLong("selected_data_id", dataId)
        bundle.putString("selected_data_item", emailAddress)
        bundle.putBoolean("need_to_set_as_default", needToSetAsDefault)
        sendResult(bundle)
    }
}
