package app.data

import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import app.Logger2
import io.reactivex.rxjava3.core.Single

/**
 * Deletes contacts for the contact detail screen (the model set's contactsModel). A delete runs
 * when the returned single is subscribed, and emits whether any row was removed.
 */
class ContactDeleter {
    private val resolver
        get() = Logger2.getAppContext().contentResolver

    /** The Uri of one raw contact, the form deleteContact takes for a single raw contact. */
    fun getRawContactUri(rawContactId: Long, isProfile: Boolean): Uri {
        val base = if (isProfile) ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI else ContactsContract.RawContacts.CONTENT_URI
        return ContentUris.withAppendedId(base, rawContactId)
    }

    /**
     * Deletes the contact (or raw contact) behind contactUri. A null selection deletes all of it,
     * linked raw contacts too; otherwise only the contact's raw contacts that match the selection
     * go. isProfile marks the user's own profile, whose raw contacts live under the profile Uri.
     */
    fun deleteContact(contactUri: Uri?, selection: String?, isProfile: Boolean): Single<Boolean> =
        Single.fromCallable {
            Logger2.info("ContactDeleter", "deleteContact : isProfile=$isProfile, hasSelection=${selection != null}")
            if (contactUri == null) {
                false
            } else if (selection == null) {
                resolver.delete(contactUri, null, null) > 0
            } else if (isProfile) {
                resolver.delete(ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI, selection, null) > 0
            } else {
                val contactUriResolved = ContactsContract.Contacts.lookupContact(resolver, contactUri)
                if (contactUriResolved == null) {
                    false
                } else {
                    val contactId = ContentUris.parseId(contactUriResolved)
                    resolver.delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id = ? AND ($selection)",
                        arrayOf(contactId.toString())) > 0
                }
            }
        }
}
