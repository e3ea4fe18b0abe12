package app.accessibility

import android.view.View
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import dialer.speeddial.GroupCallback

// MessageClickListener kind 0 (a contact row of a call-group list): constructed by nothing here (HistoryAdapter builds
// kind 1 only), and GroupCallback / CallGroupListView exist under no name here; this file stays out of the build.
internal class MessageClickListenerLegacyKinds(val owner: Any?, val item: Any?, val helper: Any?, val position: Int, val kind: Int) {
    fun onClick(view: View) {
        when (kind) {
            0 -> {
                val callback: GroupCallback = owner as CallGroupListView
                val contactItem = item as ContactListItem
                val listener = helper as ContactListListener
                callback.onContactClick(contactItem)
                (listener as ContactListPresenter).onItemClicked(position)
                return
            }
        }
    }
}
