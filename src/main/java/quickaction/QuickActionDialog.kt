package quickaction

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.addtocontacts.dialog.BaseDialogFragment
import app.addtocontacts.dialog.ResultListener
import app.contactphoto2.ContactListItem
import app.ims.EntryPoint
import app.Logger2

/**
 * The quick action list a search row opens (BelveRoFragment.showQuickActions, from the row's "more"
 * button or its action menu): the presenter's quick action items (the expanded contact's entries)
 * are listed, anchored on the tapped view, and the chosen entry's position goes back to the row's
 * ResultListener in the bundle the multi-number dialog uses ("BUNDLE_EXTRA" with
 * "KEY_MULTI_NUMBER_CLICK_POSITION"; no data id, so no number becomes the default). The entry point
 * names the screen the actions were started from. Recreated without its arguments (a restored
 * process), the dialog closes itself.
 */
class QuickActionDialog() : BaseDialogFragment() {

    var listener: ResultListener? = null
    var items: List<*> = emptyList<Any>()
    var entryPoint: EntryPoint? = null

    constructor(listener: ResultListener, anchor: View?, items: List<*>, entryPoint: EntryPoint) : this() {
        this.listener = listener
        this.items = items
        this.entryPoint = entryPoint
        this.anchorView = anchor
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val labels = items.map { labelOf(it) }.toTypedArray<CharSequence>()
        val builder = createThemedBuilder()
        builder.setItems(labels) { _, which -> deliver(which) }
        val dialog = builder.create()
        dialog.create()
        anchorDialog(dialog)
        if (listener == null) {
            // Restored by the system: the row and its listener are gone.
            dismissAllowingStateLoss()
        }
        return dialog
    }

    private fun deliver(position: Int) {
        Logger2.log("QuickActionDialog", "quick action $position from $entryPoint")
        val extra = Bundle()
        extra.putInt("KEY_MULTI_NUMBER_CLICK_POSITION", position)
        listener?.deliverResult(Intent().putExtra("BUNDLE_EXTRA", extra))
    }

    private fun labelOf(item: Any?): CharSequence {
        if (item is ContactListItem) {
            val name = item.mainText ?: item.displayText
            val number = item.number ?: item.emailAddress
            return when {
                name.isNullOrEmpty() -> number ?: ""
                number.isNullOrEmpty() -> name
                else -> "$name\n$number"
            }
        }
        return item?.toString() ?: ""
    }
}
