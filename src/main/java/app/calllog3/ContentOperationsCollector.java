/*
 * Queues ContentProviderOperation updates against the call-log notify URI, one per accept call
 * keyed by a row id, into the list given to the constructor. Nothing is applied here; the list
 * only grows.
 */
package app.calllog3;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.function.BiConsumer;

import provider.uris.CallLogUris;

public final class ContentOperationsCollector implements BiConsumer {
    // 0: updates sec_record only; 1: applies the given values to rows without a uuid.
    public final int type;
    /**
     * The list passed in is appended to directly, so the caller sees every queued operation.
     */
    public final ArrayList operations;

    @Override // java.util.function.BiConsumer
    public final void accept(final Object records, final Object logId) {
        ArrayList arrayList = this.operations;
        // The first argument is the row id despite its name; anything but a Long fails this cast.
        final Long l = (Long) records;
        switch (this.type) {
            case 0:
                final ContentValues contentValues = new ContentValues(1);
                contentValues.put("sec_record", (String) logId);
                // The selection is built by concatenation and selection args are null; id 42 gives
                // "_id = 42".
                arrayList.add(ContentProviderOperation.newUpdate(CallLogUris.notifyAllCallsUri).withValues(contentValues).withSelection("_id = " + l, null).build());
                return;
            default:
                // This text is appended right after "uuid IS NULL", so the final clause is correct
                // only if it starts with its own connector.
                final String filter = CallLogQueries.getFakeCallFilter();
                // Here the second argument is a ContentValues; id 7 gives "_id = 7 AND uuid IS
                // NULL" followed by the filter.
                arrayList.add(ContentProviderOperation.newUpdate(CallLogUris.notifyAllCallsUri).withValues((ContentValues) logId).withSelection("_id = " + l.longValue() + " AND uuid IS NULL" + filter, null).build());
        }
    }

    public ContentOperationsCollector(CallLogDataSource source, ArrayList operations) {
        this.type = 1;
        this.operations = operations;
    }

    public ContentOperationsCollector(ArrayList operations) {
        this.type = 0;
        this.operations = operations;
    }
}
