package app.contacts.ui

import app.calls.ui.ContactListRecyclerViewManager

class ContactListRunnable(val target: ContactListRecyclerViewManager, val action: Int) :
    Runnable {
    override fun run() {
        // Action 0 passes the adapter's start position to a1, and 2 updates the span count. Action
        // 1 selects everything when pendingPosition is -1, otherwise the range 0 to
        // pendingPosition. Any other action passes 0.
        when (action) {
            // a1 = RecyclerView.smoothScrollToPosition: the end key's posted scroll to the last row.
            0 -> target.recyclerView.smoothScrollToPosition((target.contactListAdapter.itemCount - 1).coerceAtLeast(0))
            // Action 1 is posted by nothing here: ContactListRunnableLegacyKinds.kt.
            // Action 2 (span count update) is posted by nothing here: ContactListRunnableLegacyKinds.kt.
            else -> target.recyclerView.smoothScrollToPosition(0)
        }
    }
    
}

/** The running manager names its list adapter `adapter`. */
private val ContactListRecyclerViewManager.contactListAdapter get() = adapter
