/*
 * Runs one of three single-contact lookups against the contacts provider, chosen by kind. Kind 0
 * returns the contact's link_count as an Integer. Kind 1 returns a Flowable over the contact's
 * phone number data rows. Any other kind returns the contact's
 * sec_preferred_video_call_account_name as a String, or null. Each branch reads a different field
 * of the ContactListDataSource and casts it to the type it needs.
 */
package app.contactdata;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.samsung.android.dialtacts.model.data.CallLogCursor;
import app.contacts.data.ContactDataSource;
import app.data.ContactLoadHandler;
import sim.DataMapper;
import app.contacts.unlink.UnlinkContactsDataSource;
import app.contacts5.ContentResolverHolder;

import java.util.concurrent.Callable;
import io.reactivex.rxjava3.core.Flowable;

public final class ContactLookupCallable implements Callable {
    public final int kind;
    public final ContactListDataSource model;
    public final long contactId;

    public ContactLookupCallable(ContactListDataSource contactListDataSource, long contactId, int kind) {
        this.kind = kind;
        this.model = contactListDataSource;
        this.contactId = contactId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // Selecting by _id returns at most one row, so only the first row is read. A null
                // cursor or an empty result leaves linkCount at 0.
                Cursor query = ((UnlinkContactsDataSource) this.model.settings).resolver.query(ContactsContract.Contacts.CONTENT_URI,
                        new String[]{"link_count"}, "_id= ?", new String[]{String.valueOf(this.contactId)}, null);
                int linkCount = 0;
                if (query != null) {
                    try {
                        if (query.moveToFirst()) {
                            linkCount = query.getInt(query.getColumnIndexOrThrow("link_count"));
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(query, th);
                        }
                    }
                }
                // closeFinally does nothing when query is null, so the no-cursor case also reaches
                // the return with 0.
                kotlin.io.CloseableKt.closeFinally(query, null);
                return linkCount;
            }
            case 1: {
                ContactDataSource contactDataSource = (ContactDataSource) this.model.resolver;
                String[] projection = {"data1", "data2"};
                // The phone_v2 mimetype limits the rows to phone number items of this contact, and
                // only data1 and data2 are projected.
                String[] selectionArgs = {String.valueOf(this.contactId), "vnd.android.cursor.item/phone_v2"};
                CallLogCursor cursor2 = null;
                Cursor query2 = null;
                try {
                    query2 = contactDataSource.resolver.query(ContactsContract.Data.CONTENT_URI, projection,
                            "contact_id=? AND mimetype=?", selectionArgs, null);
                    if (query2 != null) {
                        cursor2 = new CallLogCursor(query2, new DataMapper(13));
                    }
                } catch (Exception e) {
                    // A failed query or wrap is printed and the raw cursor is closed. cursor2 then
                    // stays null, so the empty Flowable below is returned.
                    e.printStackTrace();
                    if (query2 != null) {
                        query2.close();
                    }
                }
                if (cursor2 == null) {
                    return Flowable.empty();
                }
                // doFinally closes the wrapped cursor once the stream completes, errors or is
                // cancelled, so the cursor cannot be used after the stream ends.
                return Flowable.just(cursor2).map(new ContactLoadHandler(24)).doFinally(new CursorCloseAction(cursor2, 0));
            }
            default: {
                // Any exception from the query or the read, including a missing column from
                // getColumnIndexOrThrow, is printed and swallowed, leaving accountName null. A
                // missing row also gives null.
                ContentResolverHolder contentResolverHolder = this.model.accountSource;
                String[] projection = {"sec_preferred_video_call_account_name"};
                String[] selectionArgs = {String.valueOf(this.contactId)};
                String accountName = null;
                try {
                    Cursor cursor = contentResolverHolder.resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, "_id = ?", selectionArgs, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                accountName = cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_video_call_account_name"));
                            }
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                kotlin.io.CloseableKt.closeFinally(cursor, th);
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return accountName;
            }
        }
    }
}
