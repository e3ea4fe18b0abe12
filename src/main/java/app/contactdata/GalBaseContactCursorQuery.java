/*
 * Runs one GAL contact search directly against the content resolver of the repository's contacts
 * data source. It builds a search uri from the query text, limit and id, sorts by the name key
 * that the sort-order setting selects, and wraps the cursor in a CallLogCursor.
 */
package app.contactdata;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import app.Logger2;
import app.contacts4.ContactsUris;
import app.projection.ContactProjections;
import app.settings.SettingModel;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import sim.DataMapper;

public final class GalBaseContactCursorQuery implements ContactQuery {
    public final ContactRepository source;
    public final String query;
    public final long id;
    public final int limit;
    public final CancellationSignal cancelSignal;

    public GalBaseContactCursorQuery(ContactRepository source, String query, long id, int limit, CancellationSignal cancellationSignal) {
        this.source = source;
        this.query = query;
        this.id = id;
        this.limit = limit;
        this.cancelSignal = cancellationSignal;
    }

    @Override
    public final CallLogCursor fetch() {
        CancellationSignal cancellationSignal = this.cancelSignal;
        ContactRepository repository = this.source;
        dialer.contacts.ContactListDataSource dataSource = repository.contactsDataSource;
        int n = ((SettingModel) repository.settings).getSortOrder();
        String str = this.query;
        long id = this.id;
        StringBuilder sb = new StringBuilder();
        sb.append("searchGalContactList getBaseContactCursor start : ");
        sb.append(str);
        sb.append(", ");
        sb.append(id);
        Logger2.info("ContactListDataSource", sb.toString());
        Uri uri = ContactsUris.buildSearchUri(str, this.limit, id);
        // Sort order 1 sorts by sort_key. Any other value, for example 2, sorts by sort_key_alt,
        // both with natural Unicode collation.
        String sortColumn = n == 1 ? "sort_key COLLATE UNICODE_NATURAL" : "sort_key_alt COLLATE UNICODE_NATURAL";
        DataMapper dataMapper = new DataMapper(24);
        Cursor cursor = null;
        try {
            // Cancelling the signal makes the provider query throw OperationCanceledException,
            // which the catch below turns into a null result.
            cursor = dataSource.getResolver().query(uri, ContactProjections.profileProjection, null, null, sortColumn, cancellationSignal);
            CallLogCursor callLogCursor;
            if (cursor != null) {
                // On success the open cursor is handed to the CallLogCursor and is not closed
                // here.
                callLogCursor = new CallLogCursor(cursor, dataMapper);
                return callLogCursor;
            }
        } catch (Exception exception) {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null means no result: either the resolver returned no cursor or the query threw.
        return null;
    }
}
