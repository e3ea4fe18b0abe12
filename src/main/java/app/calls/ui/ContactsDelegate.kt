package app.calls.ui

import android.view.View
import app.accessibility3.ItemClickCallback

/**
 * The click target of the contact list's header rows (the switch header, the SIM contacts header
 * and the "not signed in" action card, built in ContactListAdapter.onCreateViewHolder). Their
 * buttons report the clicked view and the row's adapter position here, and the clicks go on to
 * the list's own click listener, which tells header rows apart by position and view id.
 */
class ContactsDelegate(val adapter: ContactListAdapter) : ItemClickCallback {

    override fun onItemClick(view: View, i: Int) {
        adapter.clickListener.onItemClick(view, i)
    }

    override fun onItemLongClick(view: View, i: Int): Boolean =
        adapter.clickListener.onItemLongClick(view, i)
}
