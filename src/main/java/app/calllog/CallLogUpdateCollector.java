/*
 * Adds one content-provider update operation per (row id, values) pair to a list supplied by the
 * caller, so the updates can run later as a batch; the collector itself never calls the provider.
 */
package app.calllog;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import app.calllog3.CallLogDataSource;
import app.data.constants.CallLogContract;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public final class CallLogUpdateCollector implements BiConsumer {
    public final CallLogDataSource source;
    public final ArrayList operations;

    public CallLogUpdateCollector(final CallLogDataSource source, final ArrayList operations) {
        this.source = source;
        this.operations = operations;
    }

    @Override
    public final void accept(final Object o, final Object o2) {
        final Long id = (Long)o;
        final ContentValues contentValues = (ContentValues)o2;
        final CallLogDataSource source = this.source;
        source.getClass();
        // Targets the no-notify call log URI and selects by id, so id 12 gives the selection _id =
        // 12.
        operations.add(ContentProviderOperation.newUpdate(CallLogContract.CALL_LOG_NO_NOTIFY_URI).withValues(contentValues).withSelection("_id = " + id, null).build());
    }
}
