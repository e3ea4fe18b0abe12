package app.wrap

import app.filter.ContactData2
import contacts.delta.ContactDeltaList

/**
 * Maps a loaded contact to its raw contacts as deltas (one per raw contact, its data rows by mime
 * type), the form the app-functions person lookup (app.contacts2.PersonModel) reads names, phone
 * numbers and e-mail addresses from.
 */
class ContactMapper {

    /** The contact's raw contacts in the order the contact holds them; empty when it has none. */
    fun map(contact: ContactData2): ContactDeltaList =
        ContactDeltaList.fromRawContacts(contact.getRawContacts().iterator())
}
