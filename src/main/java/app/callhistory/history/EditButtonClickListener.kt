package app.callhistory.history

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.BaseDialogFragment
import app.drasanor.DrasaNorIntentHandler
import app.drasanor.TagListAdapter
import app.tag.TagItem

/**
 * The edit button of a row on the tag manage screen (TagListAdapter builds it with kind 5, the only
 * kind built here): opens the add-tag dialog on the row's number in the manage-tag flow, as the
 * screen's add button does (same arguments, with the row's tag, and result handler), on the adapter's fragment manager.
 * The shown dialog is kept as the adapter's selectionListener.
 */
internal class EditButtonClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val owner: TagListAdapter,
    private val item: TagItem,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A row that has left the list (its holder no longer bound) takes no click.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        val bundle = Bundle()
        bundle.putString("KEY_PHONE_NUMBER", item.number)
        bundle.putString("KEY_TAG", item.tag)
        bundle.putBoolean("KEY_TAG_KEEP_DIALOG", true)
        bundle.putString("KEY_TAG_SCREEN_ID", "410")
        bundle.putBoolean("KEY_LAUNCH_FROM_MANAGE_TAG", true)
        BaseDialogFragment.TAG = "AddTagDialog"
        val dialog = AddTagDialogFragment()
        dialog.arguments = bundle
        dialog.isCancelable = true
        dialog.resultListener = DrasaNorIntentHandler(owner.presenter.view)
        owner.selectionListener = dialog
        dialog.show(owner.host, "DrasaNorFragment")
    }
}
