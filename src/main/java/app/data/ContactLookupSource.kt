package app.data

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.util.Patterns
import com.samsung.android.dialtacts.model.data.SimAccountInfo

/**
 * Finds the contact that holds a number or an email through the provider's enterprise lookup
 * tables, so work profile contacts come back with their offset ids (ContactDetailCallable checks
 * the Knox ranges on them). A directory id other than -1 is passed on as the directory parameter.
 */
class ContactLookupSource(private val resolver: ContentResolver) {

    /** One matching contact, read from the lookup row. */
    class Row(
        val id: Long,
        val uri: Uri?,
        val displayName: String?,
        val photoId: Long,
        val photoUri: String?,
        val number: String?,
        val email: String?,
        val starred: Boolean,
        val pinned: Boolean,
    ) {
        // The lookup tables carry no raw contact account, so no SIM account is known here.
        val simAccount: SimAccountInfo? = null
    }

    /** The first contact that has [numberOrEmail]; null when it is empty or nothing matches. */
    fun findByNumberOrEmail(directoryId: Long, numberOrEmail: String?): Row? {
        if (numberOrEmail.isNullOrEmpty()) {
            return null
        }
        val isEmail = Patterns.EMAIL_ADDRESS.matcher(numberOrEmail).matches()
        val baseUri = if (isEmail) Email.ENTERPRISE_CONTENT_LOOKUP_URI else ContactsContract.PhoneLookup.ENTERPRISE_CONTENT_FILTER_URI
        val builder = Uri.withAppendedPath(baseUri, Uri.encode(numberOrEmail)).buildUpon()
        if (directoryId != -1L) {
            builder.appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY, directoryId.toString())
        }
        val projection = if (isEmail) EMAIL_PROJECTION else PHONE_PROJECTION
        resolver.query(builder.build(), projection, null, null, null)?.use {
            if (it.moveToFirst()) {
                val id = it.getLong(0)
                val lookupKey = it.getString(1)
                return Row(
                    id,
                    ContactsContract.Contacts.getLookupUri(id, lookupKey),
                    it.getString(2),
                    it.getLong(3),
                    it.getString(4),
                    if (isEmail) null else it.getString(5),
                    if (isEmail) it.getString(5) else null,
                    it.getInt(6) != 0,
                    it.getInt(7) > 0,
                )
            }
        }
        return null
    }

    companion object {
        private val PHONE_PROJECTION = arrayOf(
            ContactsContract.PhoneLookup._ID,
            ContactsContract.PhoneLookup.LOOKUP_KEY,
            ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.PhoneLookup.PHOTO_ID,
            ContactsContract.PhoneLookup.PHOTO_URI,
            ContactsContract.PhoneLookup.NUMBER,
            ContactsContract.PhoneLookup.STARRED,
            ContactsContract.PhoneLookup.PINNED,
        )
        private val EMAIL_PROJECTION = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.LOOKUP_KEY,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.PHOTO_ID,
            ContactsContract.Data.PHOTO_URI,
            Email.ADDRESS,
            ContactsContract.Data.STARRED,
            ContactsContract.Data.PINNED,
        )
    }
}
