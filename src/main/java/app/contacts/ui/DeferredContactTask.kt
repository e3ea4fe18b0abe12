/*
 * A Runnable that performs one of two deferred layout jobs on the contact list, with the mode
 * chosen by the constructor used. In mode 0, payload is a height that is set on the
 * unavailable-view parent, followed by a relayout. In mode 1, payload is an adapter position, and
 * the list scrolls so that item clears the floating bottom overlap.
 */
package app.contacts.ui

import app.Logger2
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment

class DeferredContactTask : Runnable {

    val fragment: ContactListFragment
    val mode: Int
    val payload: Int

    constructor(fragment: ContactListFragment, padding: Int) {
        mode = 0
        this.fragment = fragment
        payload = padding
    }

    constructor(fragment: ContactListFragment, position: Int, request: ScrollRequest?) {
        mode = 1
        this.fragment = fragment
        payload = position
    }

    override fun run() {
        if (mode == 0) {
            fragment.unavailableViewParent!!.layoutParams.height = payload
            fragment.unavailableViewParent!!.requestLayout()
        } else {
            val recyclerView = fragment.getContactRecyclerView()
            // A null holder means the position is not currently laid out.
            val holder = recyclerView.V(payload, false)
            val itemView = holder?.itemView
            
            if (holder != null && itemView != null) {
                val bottomPadding = ContactListFragment.getFloatingBottomOverlap(fragment, itemView)
                // A positive overlap scrolls the content upward by that many pixels.
                fragment.getContactRecyclerView().smoothScrollBy(0, bottomPadding)
            } else {
                // With no holder, the task logs instead of scrolling, so a stale position is
                // skipped.
                Logger2.e("ContactListFragment", "ViewHolder or itemView is null for position $payload")
            }
        }
    }
}
