package app.callhistory

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import io.reactivex.rxjava3.core.Completable

/**
 * The favourite switch of the history screen's contact: Contacts.STARRED written through its
 * contact uri, as the bottom navigation's writer does it. The third argument's role shows at no
 * call (both callers pass false); it changes nothing here.
 */
class ContactFavoriteRepository(val context: Context) {

    fun updateFavorite(contactUri: Uri, favorite: Boolean, flag: Boolean): Completable =
        Completable.fromAction {
            val values = ContentValues()
            values.put(ContactsContract.Contacts.STARRED, if (favorite) 1 else 0)
            context.contentResolver.update(contactUri, values, null, null)
        }

    /** The same write under the name the bottom navigation calls it by. */
    fun setFavorite(contactUri: Uri, favorite: Boolean, flag: Boolean): Completable =
        updateFavorite(contactUri, favorite, flag)
}
