/*
 * Handles a plain contact row whose click opens the contact detail screen. Photo binding, click
 * disabling, presenter posting and swipe binding are overridden with empty bodies. The last two
 * are final, so subclasses cannot restore them. onSelectionChanged looks up the tapped contact
 * through the presenter, logs the event and launches the view-contact intent.
 */
package app.accessibility

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.bootstrap.ContactUtils
import app.contact.ContactViewHolder
import contactlist.presenter.ExpandViewHelper
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListItemStrategy
import androidx.appcompat.app.AppCompatActivity

open class NormalContactListItemStrategy : ContactListItemStrategy() {

    override fun disableClick(holder: ContactViewHolder) {}

    override fun bindPhotoImage(view: View, contactListItem: ContactListItem, contactListListener: ContactListListener?, position: Int) {}

    final override fun postToPresenter(contactListListener: ContactListListener, runnable: Runnable) {}

    final override fun bindItemWithSwipe(holder: ContactViewHolder, recyclerView: RecyclerView, hostActivity: AppCompatActivity, draggable: Boolean, expandViewHelper: ExpandViewHelper, position: Int, actionRunnable: Runnable?) {}

    override fun onSelectionChanged(hostActivity: AppCompatActivity, listener: ContactListListener?, position: Int) {
        Logger2.info(TAG,"onItemClick")
        // The listener is cast to ContactListPresenter and then dereferenced with !!, so a null
        // listener or a different type throws.
        val contactsPresenter =  listener as ContactListPresenter?
        val contact = contactsPresenter!!.suggestionHelper.getItem(position)
        logItemEvent(listener, contact, position)
        val intent = Intent("com.samsung.contacts.action.VIEW_CONTACT", ContactUtils.getLookupUri(contact!!)).apply {
            setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Contacts for which hasNormalizedNumber is true get two extra boolean flags on the
            // intent.
            if (contact.hasNormalizedNumber()) {
                putExtra("is_game_profile", true)
                putExtra("is_from_contacts_app", true)
            }
        }
        hostActivity.startActivity(intent)
    }

    companion object {
        private const val TAG = "ContactListNormalItemStrategy"
    }
}
