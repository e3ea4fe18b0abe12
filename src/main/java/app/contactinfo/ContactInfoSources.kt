package app.contactinfo

import android.content.ContentUris
import android.provider.ContactsContract
import app.Logger2
import java.util.Locale

/**
 * Reads a contact's photo id, name initial and display name from the contacts provider by contact
 * id. The widget databases' upgrade steps use it to fill the columns they add to their contact
 * tables (written from that use).
 */
class ContactInfoSources private constructor() {

    companion object {
        private const val TAG = "ContactInfoSources"

        @Volatile
        private var instance: ContactInfoSources? = null

        @JvmStatic
        fun get(): ContactInfoSources =
            instance ?: synchronized(this) { instance ?: ContactInfoSources().also { instance = it } }
    }

    /**
     * The contact's photo id (0 when it has none or is not found) and the initial of its display
     * name (the first letter or digit, uppercased; null when there is none).
     */
    fun getPhotoIdAndNameInitial(contactId: Long): Pair<Long, String?> {
        val row = queryContact(
            contactId,
            arrayOf(ContactsContract.Contacts.PHOTO_ID, ContactsContract.Contacts.DISPLAY_NAME)
        ) ?: return Pair(0L, null)
        val photoId = row[0]?.toLongOrNull() ?: 0L
        return Pair(photoId, nameInitial(row[1]))
    }

    /**
     * The contact's name in the given display order (1 = given name first, 2 = family name first)
     * as the first value; the name in the other order as the second (the second value is
     * read by no caller here).
     */
    fun getDisplayName(displayOrder: Int, contactId: Long): Pair<String?, String?> {
        val row = queryContact(
            contactId,
            arrayOf(
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE
            )
        ) ?: return Pair(null, null)
        return if (displayOrder == 2) Pair(row[1], row[0]) else Pair(row[0], row[1])
    }

    private fun queryContact(contactId: Long, projection: Array<String>): Array<String?>? {
        val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
        return try {
            Logger2.appContext().contentResolver.query(uri, projection, null, null, null)?.use { c ->
                if (c.moveToFirst()) Array(projection.size) { c.getString(it) } else null
            }
        } catch (e: RuntimeException) {
            Logger2.error(e, TAG, "contact query failed for cid:$contactId")
            null
        }
    }

    private fun nameInitial(name: String?): String? {
        val c = name?.firstOrNull { it.isLetterOrDigit() } ?: return null
        return c.toString().uppercase(Locale.ROOT)
    }
}
