/*
 * Runs one sorted, cancellable contact search against the content resolver for a given account and
 * wraps it in a DataCursor. It returns null when nothing usable comes back. The sort order is read
 * from settings on each fetch call. The CancellationSignal given at construction is passed to the
 * query, so whoever else holds that signal can abort it.
 */
package app.contacts.list;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import app.projection.ContactProjections;
import app.contacts.source.ContactListDataSource;
import app.contacts.uri.ContactsUris;
import app.settings.SettingModel;
import app.mapping.CursorMapper;
import app.text.DebugLog;

import com.samsung.android.dialtacts.model.data.DataCursor;

public final class BaseContactSupplier implements ContactSupplier {
    public final ContactModelDependencies model;
    public final String query;
    public final long accountId;
    public final int limit;
    public final CancellationSignal signal;

    public BaseContactSupplier(ContactModelDependencies model, String query, long accountId, int limit, CancellationSignal signal) {
        this.model = model;
        this.query = query;
        this.accountId = accountId;
        this.limit = limit;
        this.signal = signal;
    }

    @Override
    public final DataCursor fetch() {
        CancellationSignal signal = this.signal;
        ContactModelDependencies deps = this.model;
        SettingModel settings = (SettingModel) deps.settings;
        int sortOrder = settings.getSortOrder();
        ContactListDataSource contactStore = deps.contactStore;
        // Fails fast with NullPointerException when contactStore is null, before any logging or
        // query runs.
        contactStore.getClass();
        StringBuilder builder = new StringBuilder("searchGalContactList getBaseContactCursor start : ");
        String query = this.query;
        builder.append(query).append(", ");
        long accountId = this.accountId;
        DebugLog.appendAndLog(builder, accountId, "ContactListDataSource");
        Uri filterUri = ContactsUris.CONTACTS_FILTER_URI;
        Uri uri = ContactsUris.buildSearchUri(query, this.limit, accountId);
        // Sort order 1 sorts by sort_key; any other value, for example 2, sorts by sort_key_alt,
        // both with natural Unicode collation.
        String sortKey = sortOrder == 1 ? "sort_key COLLATE UNICODE_NATURAL" : "sort_key_alt COLLATE UNICODE_NATURAL";
        CursorMapper mapper = new CursorMapper(4);
        DataCursor dataCursor = null;
        Cursor cursor = null;
        // Any exception is swallowed, including the OperationCanceledException that a cancelled
        // signal raises from the query. In that case the cursor is closed if it was already
        // obtained, and null is returned.
        try {
            cursor = contactStore.getResolver().query(uri, ContactProjections.lookupProjection, null, null, sortKey, signal);
            if (cursor != null) {
                dataCursor = new DataCursor(cursor, mapper);
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataCursor;
    }
}
