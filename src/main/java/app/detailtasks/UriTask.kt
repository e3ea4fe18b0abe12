/*
 * Resolves a uri to a contact, reads every entity row of that contact in one query sorted by raw
 * contact id, and groups consecutive rows into raw contacts with their data rows before setting
 * them as the detail's aggregate. call dispatches on kind to loadDetail, which handles the missing
 * uri, stale lookup and empty cursor cases, and then to buildDetail, which walks the cursor once.
 * The cursor is owned by loadDetail and closed there whichever way it returns.
 */
package app.detailtasks

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import app.Logger2
import app.contacts.detail.ContactDetail
import app.filter.RawContact2
import app.profile2.ContactDetailModel
import com.google.common.collect.ImmutableList
import java.util.concurrent.Callable

/**
 * Loads a ContactDetail by uri for the contact detail model (ContactLookupTask kind 0 passes a
 * lookup uri and kind 5). The contact row and its raw contacts with their data rows come from one
 * query of the contact's entities; a uri that matches no contact gives the empty detail, so
 * callers never get null.
 */
class UriTask(
    private val model: ContactDetailModel,
    private val uri: Uri?,
    private val extra: Any?,
    private val kind: Int
) : Callable<Any?> {

    override fun call(): Any? {
        // Only kind 5 loads a detail; any other kind throws instead of returning null.
        when (kind) {
            5 -> return loadDetail()
            else -> throw IllegalArgumentException("Unknown UriTask kind $kind")
        }
    }

    private fun loadDetail(): ContactDetail {
        // A null uri gives an empty detail carrying a null uri, while the later failures keep the
        // requested uri.
        val requestedUri = uri ?: return ContactDetail.createEmptyDetail(null)
        val resolver = model.resolver
        // A lookup uri is resolved to the contact's content uri first; a stale one gives null.
        val contactUri = ContactsContract.Contacts.lookupContact(resolver, requestedUri)
        if (contactUri == null) {
            Logger2.warn(TAG, "No contact for $requestedUri")
            return ContactDetail.createEmptyDetail(requestedUri)
        }
        val entityUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Entity.CONTENT_DIRECTORY)
        // Sorting by raw contact id is needed by buildDetail, which starts a new raw contact
        // whenever the id changes; unsorted rows 7, 9, 7 would split raw contact 7 into two
        // entries.
        val cursor = resolver.query(entityUri, ENTITY_PROJECTION, null, null, ContactsContract.Contacts.Entity.RAW_CONTACT_ID)
        // use closes the cursor on each return, the early empty ones included, and also accepts a
        // null cursor; moveToFirst leaves the cursor on the row whose contact columns buildDetail
        // reads.
        cursor.use {
            if (it == null || !it.moveToFirst()) {
                Logger2.warn(TAG, "No cursor returned for $contactUri")
                return ContactDetail.createEmptyDetail(requestedUri)
            }
            return buildDetail(it, requestedUri)
        }
    }

    /** Builds the detail from the first row's contact columns and every row's raw contact data. */
    private fun buildDetail(cursor: Cursor, requestedUri: Uri): ContactDetail {
        // The contact-level columns are read once, while the cursor is still on its first row.
        val contactId = cursor.getLong(COLUMN_CONTACT_ID)
        val lookupKey = cursor.getString(COLUMN_LOOKUP_KEY)
        val lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey)
        val detail = ContactDetail(
            requestedUri, 1, null, lookupUri, lookupUri,
            ContactsContract.Directory.DEFAULT, lookupKey, contactId, cursor.getLong(COLUMN_NAME_RAW_CONTACT_ID), 0,
            cursor.getLong(COLUMN_PHOTO_ID), cursor.getString(COLUMN_DISPLAY_NAME), null, null,
            cursor.getString(COLUMN_PHONETIC_NAME), cursor.getInt(COLUMN_STARRED) != 0, null, false, false,
            null, null, null, -1L
        )
        val rawContacts = ArrayList<RawContact2>()
        var current: RawContact2? = null
        // The null check on current makes the first row always open a raw contact, whatever its
        // id; for example, ids 7, 7, 9 give two raw contacts, the first with two data rows.
        var currentId = -1L
        do {
            val rawContactId = cursor.getLong(COLUMN_RAW_CONTACT_ID)
            if (current == null || rawContactId != currentId) {
                val values = ContentValues()
                values.put(ContactsContract.RawContacts._ID, rawContactId)
                values.put(ContactsContract.RawContacts.ACCOUNT_NAME, cursor.getString(COLUMN_ACCOUNT_NAME))
                values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, cursor.getString(COLUMN_ACCOUNT_TYPE))
                current = RawContact2(values)
                currentId = rawContactId
                rawContacts.add(current)
            }
            // A raw contact with no data gives one row with a null data id; it adds no item.
            if (!cursor.isNull(COLUMN_DATA_ID)) {
                val data = ContentValues()
                data.put(ContactsContract.Data._ID, cursor.getLong(COLUMN_DATA_ID))
                // Copies MIMETYPE through DATA14 (indices 12 to 28) under their column names, all
                // read as strings; null columns are left out of the values rather than stored as
                // null.
                for (i in COLUMN_MIMETYPE until ENTITY_PROJECTION.size) {
                    if (!cursor.isNull(i)) {
                        data.put(ENTITY_PROJECTION[i], cursor.getString(i))
                    }
                }
                // current is never null here, because the branch above has set it for this or an
                // earlier row.
                current.addDataValues(data)
            }
        } while (cursor.moveToNext())
        // The list is copied, so the detail holds its own immutable list of raw contacts.
        detail.setAggregate(ImmutableList.copyOf(rawContacts))
        return detail
    }

    companion object {
        private const val TAG = "ContactDetailModel"

        /**
         * The order of these columns must match the COLUMN_ indices below, and the data columns
         * must stay last, because buildDetail copies every column from COLUMN_MIMETYPE to the end.
         */
        private val ENTITY_PROJECTION = arrayOf(
            ContactsContract.Contacts.Entity.CONTACT_ID,
            ContactsContract.Contacts.Entity.LOOKUP_KEY,
            ContactsContract.Contacts.Entity.DISPLAY_NAME,
            ContactsContract.Contacts.Entity.PHONETIC_NAME,
            ContactsContract.Contacts.Entity.PHOTO_ID,
            ContactsContract.Contacts.Entity.PHOTO_URI,
            ContactsContract.Contacts.Entity.STARRED,
            ContactsContract.Contacts.Entity.NAME_RAW_CONTACT_ID,
            ContactsContract.Contacts.Entity.RAW_CONTACT_ID,
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.Contacts.Entity.DATA_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.IS_PRIMARY,
            ContactsContract.Data.IS_SUPER_PRIMARY,
            ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3,
            ContactsContract.Data.DATA4, ContactsContract.Data.DATA5, ContactsContract.Data.DATA6,
            ContactsContract.Data.DATA7, ContactsContract.Data.DATA8, ContactsContract.Data.DATA9,
            ContactsContract.Data.DATA10, ContactsContract.Data.DATA11, ContactsContract.Data.DATA12,
            ContactsContract.Data.DATA13, ContactsContract.Data.DATA14
        )
        private const val COLUMN_CONTACT_ID = 0
        private const val COLUMN_LOOKUP_KEY = 1
        private const val COLUMN_DISPLAY_NAME = 2
        private const val COLUMN_PHONETIC_NAME = 3
        private const val COLUMN_PHOTO_ID = 4
        private const val COLUMN_PHOTO_URI = 5
        private const val COLUMN_STARRED = 6
        private const val COLUMN_NAME_RAW_CONTACT_ID = 7
        private const val COLUMN_RAW_CONTACT_ID = 8
        private const val COLUMN_ACCOUNT_NAME = 9
        private const val COLUMN_ACCOUNT_TYPE = 10
        private const val COLUMN_DATA_ID = 11
        /**
         * Index of the first data column that buildDetail copies by name.
         */
        private const val COLUMN_MIMETYPE = 12
    }
}
