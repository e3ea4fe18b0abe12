package contactlist

import android.content.ContentUris
import android.database.Cursor
import android.os.CancellationSignal
import android.provider.ContactsContract
import app.Logger2
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import io.reactivex.rxjava3.core.Emitter

/**
 * The state of the favorite photo suggestion query (BackgroundTask kind 12): the starred contacts of
 * the list's account filter, walked one row at a time by Observable.generate (ListStep 25 asks for the
 * next suggestion, ListStep 26 closes the cursor when the stream ends). Each step emits one starred
 * contact that has no photo yet, or completes when the rows run out or the query is cancelled.
 */
class SuggestionQueryState(
    val dataSource: app.contactdata.ContactListDataSource,
    val filter: AccountFilter?,
    val includeProfile: Boolean,
    val includeFavorites: Boolean,
    val withPhoneOnly: Boolean,
    val signal: CancellationSignal
) {
    private var cursor: Cursor? = null
    private var opened = false

    /** Emits the next favorite without a photo, or completes. */
    fun next(emitter: Emitter<Any>) {
        val rows = open()
        if (rows == null || signal.isCanceled) {
            emitter.onComplete()
            return
        }
        while (rows.moveToNext()) {
            // photo_id (index 2) > 0: the contact already has a photo, so nothing is suggested for it.
            if (rows.getLong(2) > 0L) {
                continue
            }
            val contactId = rows.getLong(0)
            val data = FavoritePhotoSuggestionData()
            data.contactId = contactId
            data.name = rows.getString(1)
            data.hasPhoto = false
            data.profileCardId = rows.getLong(6)
            data.nameRawContactId = rows.getLong(7)
            data.lookupUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
            emitter.onNext(data)
            return
        }
        emitter.onComplete()
    }

    /** Closes the cursor; the stream has ended or was disposed. */
    fun close() {
        cursor?.close()
        cursor = null
    }

    /**
     * Opened once, on the first step. No favorites asked for: no rows. The projection is the list's
     * primary-name one (_id, display_name, photo_id, photo_thumb_uri, link, has_phone_number,
     * sec_profile_card_data_id, name_raw_contact_id, ...).
     */
    private fun open(): Cursor? {
        if (!opened) {
            opened = true
            if (includeFavorites) {
                cursor = dataSource.searchHelper.getFavoriteContactList(1, 1, -1, signal, filter, true, includeProfile,
                    false, false, withPhoneOnly)
            }
            Logger2.debug("ContactListUiModel", "favorite photo suggestion query: " + (cursor?.count ?: -1))
        }
        return cursor
    }
}
