/*
 * Offers a single-choice list of ringtone and call vibration, with clicks handled by
 * DialogActionListener type 3. The dialog is anchored through setAnchorView.
 */
package app.dialer

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import app.Logger2
import app.callhistory.DialogActionListener
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

class RingtoneAndVibrationDialogFragment : AnchoredDialogFragment() {

    override val dialogTag: String
        get() = "RingtoneAndVibrationDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.debug(dialogTag, "onCreateDialog")

        val context = context!!
        val itemList = listOf(
            context.getString(R.string.label_ringtone),
            context.getString(R.string.call_vibration)
        )
        val adapter = ArrayAdapter(context, R.layout.select_dialog_item, itemList)

        val builder = AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        builder.setTitle(context.getString(R.string.change_ringtone_vibration))
        // -1 as the checked item leaves no row preselected until the user taps one.
        builder.setSingleChoiceItems(adapter, -1, DialogActionListener(3, this))
        val dialog = builder.create()
        setAnchorView(dialog)
        return dialog
    }
}
