package ui.compare

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import app.Logger2
import app.filter.ContactData2
import veldenor.ContactLoadTask

/**
 * The contact detail data source of the contact detail model (ContactDetailModel.dataSource,
 * CallLogRepository.contactSource): it resolves lookup uris, loads a contact with its raw
 * contacts, and answers the raw-contact queries of RawContactCallable. The ICE card queries the
 * groups through its content resolver.
 */
class ContactDetailDataSource(val contentResolver: ContentResolver) : ContactNameResolver {

    /** The current contact uri of [lookupUri]; the uri itself when the provider finds none. */
    override fun resolveLookupUri(lookupUri: Uri): Uri {
        val resolved = try {
            ContactsContract.Contacts.lookupContact(contentResolver, lookupUri)
        } catch (e: Exception) {
            Logger2.error(TAG, "resolveLookupUri : $e")
            null
        }
        return resolved ?: lookupUri
    }

    override fun loadContactDetail(
        uri: Uri,
        lookupUri: Uri,
        displayOrder: Int,
        sim1Enabled: Boolean,
        sim2Enabled: Boolean,
        filter: Any?,
        extras: Any?,
        flag: Boolean
    ): ContactData2 {
        val contact = ContactLoadTask.loadByUri(uri)
        contact.requestedUri = lookupUri
        if (!contact.isLoaded()) {
            return contact
        }
        // Raw contacts of a SIM account whose SIM is off are left out.
        contact.rawContacts = contact.rawContacts.filter { rawContact ->
            when (rawContact.accountType) {
                ContactData2.SIM_ACCOUNT_TYPE -> sim1Enabled
                ContactData2.SIM2_ACCOUNT_TYPE -> sim2Enabled
                else -> true
            }
        }
        // In the alternative display order the alternative name is the one shown.
        if (displayOrder == DISPLAY_ORDER_ALTERNATIVE && !contact.displayNameAlt.isNullOrEmpty()) {
            contact.displayName = contact.displayNameAlt
        }
        return contact
    }

    /**
     * The contact id and lookup key of the contact that holds [rawContactId]; null when the raw
     * contact is gone.
     */
    fun loadDetail(rawContactId: Long): Pair<Long, String?>? {
        try {
            contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts.CONTACT_ID),
                "_id = ?",
                arrayOf(rawContactId.toString()),
                null
            )?.use { cursor ->
                if (!cursor.moveToFirst()) {
                    return null
                }
                val contactId = cursor.getLong(0)
                contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
                    "_id = ?",
                    arrayOf(contactId.toString()),
                    null
                )?.use { contactCursor ->
                    val lookupKey = if (contactCursor.moveToFirst()) contactCursor.getString(0) else null
                    return Pair(contactId, lookupKey)
                }
                return Pair(contactId, null)
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "loadDetail : $e")
        }
        return null
    }

    /**
     * The display name of [rawContactId] in [displayOrder] (the alternative order reads the
     * alternative name); null when the raw contact is gone.
     */
    fun loadDisplayName(displayOrder: Int, rawContactId: Long): String? {
        val column = if (displayOrder == DISPLAY_ORDER_ALTERNATIVE) {
            ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE
        } else {
            ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY
        }
        try {
            contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(column),
                "_id = ?",
                arrayOf(rawContactId.toString()),
                null
            )?.use { cursor ->
                return if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "loadDisplayName : $e")
        }
        return null
    }

    companion object {
        const val TAG = "ContactDetailDataSource"

        // ContactsContract.Preferences.DISPLAY_ORDER_ALTERNATIVE: names shown family name first.
        const val DISPLAY_ORDER_ALTERNATIVE = 2
    }
}
