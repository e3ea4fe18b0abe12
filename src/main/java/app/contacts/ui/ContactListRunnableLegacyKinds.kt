package app.contacts.ui

import com.samsung.android.dialtacts.common.contactslist.view.ContactListRecyclerViewManager

// The ContactListRunnable action that nothing here posts; this file stays out of the build.
internal class ContactListRunnableLegacyKinds(val target: ContactListRecyclerViewManager, val action: Int) {
    fun run() {
        when (action) {
            1 -> {
                val pendingPosition = target.pendingPosition
                if (pendingPosition == -1) {
                    target.contactListAdapter.selectAll()
                } else {
                    target.contactListAdapter.selectRange(0, pendingPosition)
                }
            }
            2 -> target.updateSpanCount()
        }
    }
}
