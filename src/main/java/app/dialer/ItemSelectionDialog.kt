/*
 * Lists plain strings from the "items" argument under the "title" argument and passes taps to
 * DialogClickListener with code 2 and the adapter. No buttons are added, and the initial index -1
 * leaves every row unchecked.
 */
package app.dialer

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import app.Logger2
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

class ItemSelectionDialog : AnchoredDialogFragment() {
    override val dialogTag: String
        get() = "ItemSelectionDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.info(dialogTag, "onCreateDialog")
        val args = arguments!!
        val title = args.getString("title")
        // A missing "items" argument gives an empty list instead of failing.
        val items = args.getStringArrayList("items") ?: ArrayList()

        val context = this.context!!
        val adapter =
            ArrayAdapter(context, R.layout.select_dialog_item, items)

        val builder =
            AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert).apply {
                setTitle(title)
                setSingleChoiceItems(adapter, -1, DialogClickListener(2, this@ItemSelectionDialog, adapter))
            }

        return builder.create().also { setAnchorView(it) }
    }
}
