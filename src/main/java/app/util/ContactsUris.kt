package app.util

import android.net.Uri
import android.provider.ContactsContract

/**
 * Uris of the contacts provider that the contact list asks directly.
 */
object ContactsUris {
    /** The provider itself: its call("contacts_status") answers whether it is indexing. */
    @JvmField
    val statusUri: Uri = ContactsContract.AUTHORITY_URI
}
