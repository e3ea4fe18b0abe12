package listview

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView

/**
 * Callbacks of the contact list's view to its fragment. kind 0 runs when the list's layout
 * changes and fits the list's width to the screen; kind 1 is the fragment callback of the
 * recycler view manager and refreshes the rows.
 */
class ListViewCallback(@JvmField val fragment: ContactListView, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (!fragment.isAdded) {
            return
        }
        when (kind) {
            0 -> fragment.updateListLayoutWidth()
            else -> fragment.notifyDataSetChanged()
        }
    }
}
