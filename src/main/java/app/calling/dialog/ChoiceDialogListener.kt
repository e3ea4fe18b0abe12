/*
 * Handles clicks in the email choice dialog. The action value chosen at construction decides the
 * behaviour. Action 0, which the two-argument constructor uses, records the row that was tapped.
 * Action 1 and every other value pick the recorded row and dismiss the dialog. These differ only
 * in the boolean they pass to selectEmail.
 */
package app.calling.dialog

import android.content.DialogInterface

/**
 * Click listener for the email choice dialog
 */
class ChoiceDialogListener(
    val adapter: EmailChoiceAdapter, val fragment: EmailPickerFragment?,
    val action: Int
) : DialogInterface.OnClickListener {
    constructor(
        fragment: EmailPickerFragment?,
        adapter: EmailChoiceAdapter
    ) : this(adapter, fragment, 0)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            // Remember the chosen position
            0 -> {
                // The position is stored in the fragment's arguments, which the framework saves
                // and restores with the fragment. notifyDataSetChanged makes the list redraw its
                // rows with the new selectedPosition.
                fragment!!.requireArguments().putInt("selected_item_position", which)
                adapter.selectedPosition =  which
                adapter.notifyDataSetChanged()
            }

            1 -> {
                // When nothing is at the selected position, no email is selected, but the dialog
                // is still dismissed.
                val item = adapter.getItem(adapter.selectedPosition)
                if (item != null) {
                    fragment!!.selectEmail(item.emailAddress, item.dataId, true)
                }
                dialog!!.dismiss()
            }

            else -> {
                val item = adapter.getItem(adapter.selectedPosition)
                if (item != null) {
                    fragment!!.selectEmail(item.emailAddress, item.dataId, false)
                }
                dialog!!.dismiss()
            }
        }
    }
}
