package app.contacts.ui

import com.samsung.android.dialtacts.common.contactslist.view.ContactListRecyclerViewManager

class ContactListRunnable(val target: ContactListRecyclerViewManager, val action: Int) :
    Runnable {
    override fun run() {
        // Action 0 passes the adapter's start position to a1, and 2 updates the span count. Action
        // 1 selects everything when pendingPosition is -1, otherwise the range 0 to
        // pendingPosition. Any other action passes 0.
        when (action) {
            0 -> target.recyclerView.a1(target.contactListAdapter!!.startPosition)
            1 -> {
                val pendingPosition = target.pendingPosition
                if (pendingPosition == -1) {
                    target.contactListAdapter.selectAll()
                } else {
                    target.contactListAdapter.selectRange(0, pendingPosition)
                }
            }
            2 -> target.updateSpanCount()
            else -> target.recyclerView.a1(0)
        }
    }
    
}
