/*
 * Handles both row taps and the Done button of NumberSelectionDialog, with the mode picked by
 * which public constructor was used. The (dialog, adapter) constructor gives mode 0 and the
 * (adapter, dialog) constructor gives mode 1. Taps only move the selection, and Done reads the
 * stored selection and sends it. The sent number is therefore that of the last tapped row, or of
 * the initial position if no row was tapped.
 */
package app.dialer

import android.content.DialogInterface
import android.os.Bundle
import app.Logger2
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter

class SelectionClickListener private constructor(
    private val mode: Int,
    private val adapter: SelectionAdapter<*>,
    private val dialog: NumberSelectionDialog
) : DialogInterface.OnClickListener {

    constructor(
        adapter: SelectionAdapter<*>,
        dialog: NumberSelectionDialog
    ) : this(1, adapter, dialog)

    constructor(
        dialog: NumberSelectionDialog,
        adapter: SelectionAdapter<*>
    ) : this(0, adapter, dialog)

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // Storing the position in the arguments keeps it across recreation, because
                // NumberSelectionDialog reads "selected_item_position" back in onCreateDialog.
                val args = dialog.arguments!!
                args.putInt("selected_item_position", which)
                adapter.selectedPosition = which
                adapter.notifyDataSetChanged()
            }
            else -> {
                // which is a button index here rather than a row index, so the adapter's stored
                // selection is used. A null item sends nothing, but the dialog is still dismissed
                // below.
                val selectedNumberItem = adapter.getItem(adapter.selectedPosition) as NumberItem?
                if (selectedNumberItem != null) {
                    val number = selectedNumberItem.number
                    val dataId = selectedNumberItem.dataId
                    Bundle().apply {
                        Logger2.info(
                            dialog.dialogTag,
                            "sendResult : $dataId, ${SensitiveDataFormatter.maskValue(number)}"
                        )
                        putLong("selected_data_id", dataId)
                        putString("selected_data_item", number)
                        dialog.sendResult(this)
                    }
                }
                dialogInterface.dismiss()
            }
        }
    }
}
