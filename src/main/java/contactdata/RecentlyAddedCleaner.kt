package contactdata

import app.Logger2
import app.contactdata.ContactListDataSource
import io.reactivex.rxjava3.functions.Action

/**
 * Clears a contact's "recently added" mark when the contact is opened from its expanded row
 * (ExpandViewHelper, before the new-contact view). No store of recently added contacts exists in
 * this tree for this list: the request is logged only.
 */
class RecentlyAddedCleaner(
    @JvmField val dataSource: ContactListDataSource,
    @JvmField val contactId: Long,
) : Action {

    override fun run() {
        Logger2.info("ContactListDataSource", "clearRecentlyAddedContact : $contactId")
    }
}
