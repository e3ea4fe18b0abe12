package calllog3

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import app.calllog4.BaseCallLog
import io.reactivex.rxjava3.core.Single

/**
 * The call log list's contact lookups (CallLogContext.contactsQueryHelper). Its repository refreshes a call
 * log row's cached contact fields from the contacts that match the row's number.
 */
class CallLogContactsQueryHelper(private val context: Context) {
    private val repository = CallLogContactRepository(context)

    fun getRepository(): CallLogContactRepository = repository
}

/**
 * Looks a call log row's number up in the contacts. The lookup runs only while READ_CONTACTS is
 * granted; without it, or with no number or no matching contact, the row is given back as it is.
 */
class CallLogContactRepository(private val context: Context) {

    /** The row (a BaseCallLog) with its cached name, number type and label, lookup uri, photo and contact id filled in. */
    fun getContactsIfAuthorized(callLog: BaseCallLog): Single<Any> = Single.fromCallable<Any> {
        val number = callLog.number
        if (number.isNullOrEmpty() ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
        ) {
            return@fromCallable callLog
        }
        // The number goes in the filter uri's path, not into any SQL.
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        // A copy is filled, so the list's row does not change under the main thread; the caller swaps it in.
        val row = callLog.copy()
        context.contentResolver.query(uri, PROJECTION, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val contactId = cursor.getLong(0)
                val lookupKey = cursor.getString(7)
                row.contactId = contactId
                row.cachedName = cursor.getString(1)
                row.cachedNumberType = cursor.getInt(2)
                row.cachedNumberLabel = cursor.getString(3)
                row.cachedMatchedNumber = cursor.getString(4)
                row.cachedNormalizedNumber = cursor.getString(5)
                row.cachedPhotoId = cursor.getLong(6)
                row.cachedLookupUri = if (lookupKey != null) ContactsContract.Contacts.getLookupUri(contactId, lookupKey) else null
                row.cachedPhotoUri = cursor.getString(8)
            }
        }
        row
    }

    private companion object {
        val PROJECTION = arrayOf(
            ContactsContract.PhoneLookup._ID,
            ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.PhoneLookup.TYPE,
            ContactsContract.PhoneLookup.LABEL,
            ContactsContract.PhoneLookup.NUMBER,
            ContactsContract.PhoneLookup.NORMALIZED_NUMBER,
            ContactsContract.PhoneLookup.PHOTO_ID,
            ContactsContract.PhoneLookup.LOOKUP_KEY,
            ContactsContract.PhoneLookup.PHOTO_URI
        )
    }
}
