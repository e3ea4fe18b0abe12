package app.contacts.ui

import com.samsung.android.dialtacts.common.contactslist.view.ContactListRecyclerViewManager

class ContactListRunnable(val target: ContactListRecyclerViewManager, val action: Int) :
    Runnable {
    override fun run() {
        // Action 0 passes the adapter's start position to a1, and 2 updates the span count. Action
        // 1 selects everything when pendingPosition is -1, otherwise the range 0 to
        // pendingPosition. Any other action passes 0.
        when (action) {
            // a1 = RecyclerView.smoothScrollToPosition (ruling 7): the end key's posted scroll to the last row.
            0 -> target.recyclerView.smoothScrollToPosition((target.contactListAdapter.itemCount - 1).coerceAtLeast(0))
            // Action 1 is posted by nothing here: ContactListRunnableLegacyKinds.kt.
            2 -> target.updateSpanCount()
            else -> target.recyclerView.smoothScrollToPosition(0)
        }
    }
    
}
