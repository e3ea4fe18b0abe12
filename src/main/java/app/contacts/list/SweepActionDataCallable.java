/*
 * Loads one contact's phone and email data rows for a sweep action and returns them as a Flowable.
 * call builds the lookup URI, scopes it to a directory when needed, appends the entities path and
 * queries through the resolver taken from the list data source at construction. A returned cursor
 * is wrapped, emitted once through a mapping step and closed when the stream ends; a failed or
 * null query gives an empty Flowable, and an invalid id or key gives an error Flowable.
 */
package app.contacts.list;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.Logger2;
import app.contacts.data.ContactDataSource;
import app.contacts.datasource.TaskRunnable;
import app.projection.ContactProjections;
import app.di.factory.CursorMapper;
import app.dialer.misc.MultiCallbackDispatcher;
import io.reactivex.rxjava3.core.Flowable;
import com.samsung.android.dialtacts.model.data.DataCursor;

import java.util.concurrent.Callable;

public final class SweepActionDataCallable implements Callable {
    public final app.contactdata.ContactListDataSource source;
    public final long contactId;
    public final String lookupKey;
    public final long directoryId;
    /** The contacts resolver the rows are read through (the model's contact data source). */
    public final app.contacts.data.ContactSource contactSource;

    // The constructor over the older ContactListModel copy (built by nothing) is in SweepActionDataCallableLegacyMembers.java.
    /**
     * The list's sweep action reads the rows through the running list data source
     * (app.contactdata.ContactListDataSource), whose resolver is the same contact data source.
     */
    public SweepActionDataCallable(app.contactdata.ContactListDataSource dataSource, long contactId, String lookupKey, long directoryId) {
        this.source = null;
        this.contactSource = dataSource.resolver;
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.directoryId = directoryId;
    }

    @Override
    public final Object call() {
        app.contactdata.ContactListDataSource dataSource = this.source;
        // Invalid input is reported as an error Flowable rather than thrown, so callers see it
        // through the stream's onError.
        if (contactId != -1L && lookupKey != null) {
            // contactSource must be a ContactDataSource or this cast throws inside call.
            ContactDataSource contactDataSource = (ContactDataSource) this.contactSource;
            Logger2.info("ContactDataSource", "getSweepActionData");
            Uri lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
            DataCursor dataCursor = null;
            if (lookupUri != null) {
                // Directory ids 0 and -101 leave the URI unscoped; any other id, e.g. 5, adds
                // directory=5 as a query parameter.
                if (directoryId != 0 && directoryId != -101) {
                    lookupUri = lookupUri.buildUpon().appendQueryParameter("directory", String.valueOf(directoryId)).build();
                }
                // The entities segment goes onto the path after scoping, so the directory
                // parameter stays on the final URI.
                lookupUri = Uri.withAppendedPath(lookupUri, "entities");
                Cursor cursor = null;
                try {
                    // Selects only phone and email rows, most used first by times_used.
                    cursor = contactDataSource.resolver.query(lookupUri, ContactProjections.dataSuperPrimaryProjection, "mimetype in ( ?,? )", new String[]{"vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2"}, "times_used DESC");
                    if (cursor != null) {
                        dataCursor = new DataCursor(cursor, new CursorMapper(26, false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            if (dataCursor == null) {
                Logger2.error("ContactListModel", "getSweepActionData result is null!");
                return Flowable.empty();
            }
            Flowable mapped = Flowable.just(dataCursor).map(new MultiCallbackDispatcher(24));
            // The data cursor is closed once the stream ends (TaskRunnable 28).
            return mapped.doFinally(new TaskRunnable(28, dataCursor));
        } else {
            return Flowable.error(new IllegalArgumentException("contactId is -1 or lookupKey is null!"));
        }
    }
}
