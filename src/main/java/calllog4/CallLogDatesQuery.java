/*
 * A Callable whose behaviour is fixed by the constructor that built it. Built with (provider,
 * ids), it reads the date column of the call log rows whose _id is in ids and returns those dates
 * as a list of Long. Built with (ids, provider), it hands a copy of ids to the data store's
 * updateCallLogs and returns that result.
 */
package calllog4;

import app.calllog7.CallLogGroupModel;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import app.Logger2;
import app.calllog.history2.ViewUtils;
import app.calllog3.CallLogDataSource;
import provider.uris.CallLogUris;
import sim.DataMapper;

public final class CallLogDatesQuery implements Callable {
    public final int kind;
    public final List ids;
    public final CallLogGroupModel provider;

    /**
     * Argument order selects the behaviour: this ordering sets kind 1, the updateCallLogs path.
     */
    public CallLogDatesQuery(List ids, CallLogGroupModel provider) {
        this.kind = 1;
        this.ids = ids;
        this.provider = provider;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                CallLogDataSource callLogDataSource = this.provider.cursorProvider;
                List list = this.ids;
                // A null or empty id list returns an empty list without querying, which also
                // avoids building an empty IN() clause.
                if (list == null || list.isEmpty()) {
                    return Collections.emptyList();
                }
                Logger2.log("CallLogsProviderDataSource", "getCallLogDates id " + Arrays.toString(list.toArray()));
                // Builds the selection by mapping each id through DataMapper(27) and joining the
                // results with commas inside _id IN(...).
                String str = ViewUtils.appendTail(new StringBuilder("_id IN("),
                        (String) list.stream().map(new DataMapper(27)).collect(Collectors.joining(",")), ")");
                ArrayList arrayList = new ArrayList();
                try {
                    Cursor query = callLogDataSource.resolver.query(CallLogUris.allCallLogsUri, new String[]{"date"}, str, null, null);
                    if (query != null) {
                        try {
                            Logger2.log("CallLogsProviderDataSource", "getCallLogDates count " + query.getCount());
                            while (query.moveToNext()) {
                                // Dates are added in cursor order, one Long per matched row; ids
                                // with no matching row add nothing.
                                arrayList.add(Long.valueOf(query.getLong(query.getColumnIndexOrThrow("date"))));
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
                    return arrayList;
                } catch (Exception e) {
                    e.printStackTrace();
                    return arrayList;
                }
            default:
                // A new ArrayList is passed, so the data store works on its own copy of the id
                // list.
                return ((CallLogsCommonModel) this.provider.dataStore).updateCallLogs(new ArrayList(this.ids));
        }
    }

    /**
     * This ordering sets kind 0, the date query path.
     */
    public CallLogDatesQuery(CallLogGroupModel provider, List ids) {
        this.kind = 0;
        this.provider = provider;
        this.ids = ids;
    }
}
