/*
 * Works through the repository's provider: the row id goes to markFieldNull for the chosen column,
 * then is wrapped in a one-element list for updateWelnetixCallLogs. The int from markFieldNull is
 * returned boxed as an Integer, and the update call runs whatever that count is.
 */
package calllog4;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.calllog3.CallLogDataSource;

/**
 * Clears one security column on a single call log row, then sends a change notice for that row.
 * Kind 0 clears sec_phishing; any other kind clears sec_rallator.
 */
public final class SecureStatusCallable implements Callable {
    public final int kind;
    public final CallLogsCommonModel repository;
    public final long recordId;

    public SecureStatusCallable(CallLogsCommonModel repository, long recordId, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.recordId = recordId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        CallLogsCommonModel callLogsCommonModel;
        switch (this.kind) {
            case 0:
                callLogsCommonModel = this.repository;
                CallLogDataSource callLogDataSource = callLogsCommonModel.getProvider();
                long id = this.recordId;
                // The returned Integer is this markFieldNull result; a result of 0 is still
                // followed by the update call below.
                int markFieldNull = callLogDataSource.markFieldNull(id, "sec_phishing");
                ArrayList arrayList = new ArrayList();
                // updateWelnetixCallLogs takes a list, so the single id is wrapped; for id 17 it
                // receives [17].
                arrayList.add(Long.valueOf(id));
                callLogsCommonModel.updateWelnetixCallLogs(arrayList);
                return Integer.valueOf(markFieldNull);
            default:
                callLogsCommonModel = this.repository;
                CallLogDataSource callLogDataSource2 = callLogsCommonModel.getProvider();
                long id2 = this.recordId;
                // Same steps as kind 0, differing only in the column cleared.
                int markFieldNull2 = callLogDataSource2.markFieldNull(id2, "sec_rallator");
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(Long.valueOf(id2));
                callLogsCommonModel.updateWelnetixCallLogs(arrayList2);
                return Integer.valueOf(markFieldNull2);
        }
    }
}
