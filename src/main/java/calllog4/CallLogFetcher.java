/*
 * Runs one single-row call log operation for a record id, chosen by kind. Kind 0 queries the call
 * log provider for the row with that _id and converts it into a BaseCallLog. It falls back to a
 * default call log when the cursor is null, the row is absent or the query throws. Kind 1 clears
 * the row's sec_record column and any other kind clears sec_note_id, both through the cursor
 * provider; each returns whatever markFieldNull returns.
 */
package calllog4;

import app.calllog7.CallLogGroupModel;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.Callable;

import app.Logger2;
import app.calllog3.CallLogDataSource;
import app.calllog3.CallLogQueries;
import app.calllog4.BaseCallLog;
import app.dispatch.ContactMapper;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import provider.uris.CallLogUris;

public final class CallLogFetcher implements Callable {
    public final int kind;
    public final CallLogGroupModel provider;
    public final long recordId;

    public CallLogFetcher(CallLogGroupModel provider, long recordId, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.recordId = recordId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                CallLogDataSource callLogDataSource = this.provider.cursorProvider;
                long id = this.recordId;
                Logger2.info("CallLogsProviderDataSource", "getCallLog " + id);
                BaseCallLog callLog = null;
                // found separates a converted row from every miss, so all misses reach the single
                // default return below.
                boolean found = false;
                try {
                    ContentResolver contentResolver = callLogDataSource.resolver;
                    Uri uri = CallLogUris.allCallLogsUri;
                    Cursor query = contentResolver.query(uri, CallLogQueries.getColumns(), "_id = " + id, null, null);
                    if (query != null) {
                        try {
                            // Only the first row is read; an empty cursor leaves found false.
                            if (query.moveToFirst()) {
                                CallLogCursor callLogCursor = new CallLogCursor(query, new ContactMapper(22));
                                Logger2.log("CallLogsProviderDataSource", "getCallLog count " + callLogCursor.cursor.getCount());
                                callLog = (BaseCallLog) callLogCursor.toCallLog();
                                found = true;
                            }
                        } catch (Throwable th) {
                            try {
                                query.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                    }
                    if (query != null) {
                        query.close();
                    }
                    if (found) {
                        return callLog;
                    }
                } catch (Exception e) {
                    // Errors are logged rather than thrown, so callers get the default call log
                    // instead of an exception.
                    Logger2.logError(e, "CallLogsProviderDataSource", "Fail getCallLog ");
                }
                return app.calllog.util.AppUtils.createDefaultCallLog(); // the not-found default call log
            case 1:
                return this.provider.cursorProvider.markFieldNull(this.recordId, "sec_record");
            default:
                return this.provider.cursorProvider.markFieldNull(this.recordId, "sec_note_id");
        }
    }
}
