package app.belvero

import android.content.Intent
import android.net.Uri
import android.view.View
import app.contacts.callbacks.ContactItemCallbacks
import sweep.data.CallActionListener

/**
 * The search browser's row callbacks (ContactItemCallbacks, the host screen) in the form the
 * expand helper calls them (CallActionListener). Each member hands on to the callback of the same
 * role: the intent launch, the message, the popup of the contact's numbers, the row refresh, the
 * keep-expanded check and the two contact openings.
 */
class ExpandCallbackAdapter(private val callbacks: ContactItemCallbacks) : CallActionListener {

    override fun launchIntent(intent: Intent): Boolean = callbacks.handleIntent(intent)

    override fun showToast(message: String?) {
        callbacks.onTextChanged(message ?: "")
    }

    // The expand helper's other calls (CallActionListener's defaults are for hosts without a list;
    // the search list answers them through its own callbacks).

    override fun shouldKeepExpanded(position: Int): Boolean = callbacks.isEnabledAt(position)

    /** An existing contact: its detail screen (the host's onVideoPicked opens viewContact). */
    override fun viewContact(uri: Uri?) {
        callbacks.onVideoPicked(uri)
    }

    /** A contact that is not saved yet: the host's quick-contact path (onImagePicked). A guess. */
    override fun viewNewContact(uri: Uri?) {
        callbacks.onImagePicked(uri)
    }

    override fun showPopup(actionCode: Int, isPhone: Boolean, items: ArrayList<Any>, number: String?, selectedId: Long, anchor: View?) {
        callbacks.onItemsSelected(actionCode, isPhone, items, number, selectedId, anchor)
    }

    override fun refreshItem(position: Int, fromExpand: Boolean, runnable: Runnable?) {
        callbacks.onConfirmed(position, fromExpand, runnable)
    }
}
