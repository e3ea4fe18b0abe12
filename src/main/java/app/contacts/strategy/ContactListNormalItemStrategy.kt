package app.contacts.strategy

import android.content.Intent
import android.view.View
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import app.calls.ui.ContactListItemStrategy
import app.contactphoto2.ContactListItem
import app.Logger2
import app.contactlist.ui.ContactListItemViewHolder
import app.contacts.list2.ContactListPresenter
import contactlist.presenter.ExpandViewHelper
import androidx.appcompat.app.AppCompatActivity

/**
 * Base for rows without expansion. bindHolder and requestRefresh are final no-ops, so subclasses
 * cannot add either behaviour.
 */
public open class ContactListNormalItemStrategy : ContactListItemStrategy() {

    override fun bindPhoto(view: View, item: ContactListItem, adapter: ContactListPresenter, pos: Int) {
    }

    final override fun bindHolder(holder: ContactListItemViewHolder, recyclerView: ContactRecyclerView, activity: AppCompatActivity, isExpand: Boolean, expandViewHelper: ExpandViewHelper, pos: Int, refreshRunnable: Runnable) {
    }

    /**
     * Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving activity read the
     * lookup URI. Because of the !!, a position with no item throws before the activity starts.
     */
    override fun bindItemAt(activity: AppCompatActivity?, presenter: ContactListPresenter?, position: Int) {
        // The base class allows null; this variant needs every one of these.
        activity!!; presenter!!
        Logger2.info("ContactListNormalItemStrategy", "onItemClick")
        val contactItem = presenter.dataSource.getItem(position)
        logDetailEvent(contactItem, presenter)
        val intent = Intent("com.samsung.contacts.action.VIEW_CONTACT", ContactListUtils.getContactLookupUri(contactItem))
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (presenter.layoutType == 1) {
            intent.putExtra("caller_is_using_contact_filter", true)
        }
        presenter.addRecentlyAddedContact(contactItem!!.contactId)
        activity.startActivity(intent)
    }

    final override fun requestRefresh(presenter: ContactListPresenter?, runnable: Runnable?) {
        // The base class allows null; this variant needs every one of these.
        presenter!!
    }

    override fun disableClicks(holder: ContactListItemViewHolder) {
    }

    /**
     * The last step of a row bind under the name the variants call: the photo margins, as the base
     * bindAllView ends with applyPhotoMargins.
     */
    fun onItemBound(holder: ContactListItemViewHolder?) = applyPhotoMargins(holder)

    /**
     * The event logged before a row opens the contact. These rows log none: the older copy's base
     * (app.contacts.ui ContactListItemStrategy.logItemEvent) is empty, and only its game-list
     * variant logged; a variant that logs overrides this.
     */
    open fun logDetailEvent(item: ContactListItem?, presenter: ContactListPresenter?) {
    }
}
