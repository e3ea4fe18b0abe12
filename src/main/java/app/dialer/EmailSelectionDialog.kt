/*
 * Shows a single-choice list of EmailItem rows taken from the fragment arguments and reports the
 * picked address through sendResult. The adapter's selectedPosition and the list's checked item
 * both start from "selected_item_position", so the radio state is right on first draw. Row taps
 * and the two buttons all go to ItemSelectClickListener with the same adapter.
 */
package app.dialer

import android.app.Dialog
import android.os.Bundle
import app.Logger2
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

class EmailSelectionDialog : AnchoredDialogFragment() {
    override val dialogTag: String
        get() = "EmailSelectionDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.info(dialogTag, "onCreateDialog")
        val args = arguments!!
        // A missing "email_items" list gives an empty dialog instead of a crash, and a missing
        // position defaults to row 0.
        val emailItems = args.getParcelableArrayList<EmailItem>("email_items") ?: ArrayList()
        val selectedIndex = args.getInt("selected_item_position", 0)

        val context = this.context!!
        // Type 0 sends SelectionAdapter.getView down its EmailItem branch, so the list must hold
        // only EmailItem objects.
        val adapter = SelectionAdapter(context, R.layout.email_list_item, emailItems, 0).apply {
            selectedPosition = selectedIndex
        }

        val builder =
            AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert).apply {
                val alertParams = this
                alertParams.setTitle(context.getString(R.string.send_email_tts))
                setSingleChoiceItems(adapter, selectedIndex, ItemSelectClickListener(this@EmailSelectionDialog, adapter))
                // The Always and Just once buttons share one listener class and differ only by the
                // codes 1 and 2.
                setPositiveButton(R.string.always_text, ItemSelectClickListener(adapter, this@EmailSelectionDialog, 1))
                setNegativeButton(R.string.just_once_text, ItemSelectClickListener(adapter, this@EmailSelectionDialog, 2))
                alertParams.setOnCancelListener(DialogCancelListener(0))
            }

        return builder.create().also { setAnchorView(it) }
    }

    /**
     * Puts the data id, the picked item and the set-as-default flag into a Bundle under fixed keys
     * and passes it to sendResult, so receivers must read these same key names.
     */
    fun sendEmail(
        selectedItem: String?,
        dataId: Long,
        needToSetAsDefault: Boolean
    ) {
        Bundle().apply {
            Logger2.info(dialogTag, "sendEmail : $dataId, $selectedItem")
            putLong("selected_data_id", dataId)
            putString("selected_data_item", selectedItem)
            putBoolean("need_to_set_as_default", needToSetAsDefault)
            sendResult(this)
        }
    }
}
