/*
 * Answers three lookups keyed by a call log id, chosen by type. Type 0, which the two-argument
 * constructor always sets, returns the database's sec_note_id lookup. Type 1 returns one
 * BaseCallLog, preferring its group call log. Any other type returns a Flowable of HistoryItems
 * for the log and the rows that share its date. In types 1 and above, exceptions are logged and
 * the method falls back to a default log or to the items gathered so far.
 */
package app.calllog6;

import app.Logger2;
import app.calllog.util.AppUtils;
import app.calllog4.BaseCallLog;
import app.calllog4.BaseEmail;
import app.calldata.ShareTarget;
import app.calllog4.HistoryItem;
import calllog4.CallLogsCommonModel;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import util.CloseUtils;

public final class CallLogQueryTask implements Callable {
    public final int type;
    public final long callLogId;
    public final CallHistoryModel callHistoryModel;

    public CallLogQueryTask(long callLogId, CallHistoryModel callHistoryModel, int type) {
        this.type = type;
        this.callLogId = callLogId;
        this.callHistoryModel = callHistoryModel;
    }

    /**
     * Fixes type to 0, so an instance built this way always does the sec_note_id lookup.
     */
    public CallLogQueryTask(CallHistoryModel callHistoryModel, long callLogId) {
        this.type = 0;
        this.callHistoryModel = callHistoryModel;
        this.callLogId = callLogId;
    }

    @Override
    public final Object call() {
        int type = this.type;
        CallHistoryModel callHistoryModel = this.callHistoryModel;
        long callLogId = this.callLogId;
        if (type == 0) {
            return callHistoryModel.database.querySecNoteCallLogId(callLogId, "sec_note_id");
        }
        if (type == 1) {
            Logger2.d("CallHistoryModel", "getCallLogWithId: " + callLogId);
            // This default is returned if the query or any later step throws an Exception.
            BaseCallLog callLog = AppUtils.createDefaultCallLog();
            try {
                String[] selectionArgs = new String[1];
                selectionArgs[0] = String.valueOf(callLogId);
                CallLogCursor cursor = callHistoryModel.database.query("_id=?", selectionArgs, null);
                BaseCallLog groupCallLog;
                try {
                    // With a null cursor, the getTypedData call below throws. That path ends in
                    // the outer catch and returns the default log.
                    if (cursor != null) {
                        cursor.cursor.moveToNext();
                    }
                    // The row's groupCallId and phoneAccountComponentName are used to fetch a
                    // group call log. When none comes back, the row's own log is used.
                    groupCallLog = callHistoryModel.getGroupCallLogWithId(((BaseCallLog) cursor.getTypedData()).groupCallId, ((BaseCallLog) cursor.getTypedData()).phoneAccountComponentName);
                    if (groupCallLog == null) {
                        groupCallLog = (BaseCallLog) cursor.getTypedData();
                    }
                } catch (Throwable th) {
                    CloseUtils.closeFinally(cursor, th);
                    throw th;
                }
                callLog = groupCallLog;
                // Only the success path reaches this close. A throw closes the cursor through
                // closeFinally instead.
                cursor.close();
            } catch (Exception e) {
                Logger2.e("CallHistoryModel", "getCallLogWithId Fail");
                e.printStackTrace();
            }
            return callLog;
        } else {
            Logger2.d("CallHistoryModel", "getCommunicationCardHistoryItems: " + callLogId);
            List<HistoryItem> historyItems = new ArrayList<>();
            String id = String.valueOf(callLogId);
            try {
                String[] selectionArgs = {id, id};
                // Matches the row itself plus any row with the same date and a non-null
                // service_type. For id 42, both placeholders become "42".
                CallLogCursor cursor = callHistoryModel.database.query("_id = ? OR (date IN (SELECT date FROM CALLS WHERE _id = ?) AND service_type IS NOT NULL)", selectionArgs, null);
                if (cursor != null) {
                    try {
                        while (cursor.cursor.moveToNext()) {
                            BaseCallLog callLog = (BaseCallLog) cursor.getTypedData();
                            // Rows that yield no log are skipped, not added as empty items.
                            if (callLog != null) {
                                ((CallLogsCommonModel) callHistoryModel.adapter).applyPhoneAccountInfo(callLog);
                                ShareTarget callType = ShareTarget.RECENT;
                                long date = callLog.date;
                                HistoryItem historyItem = new HistoryItem(callType, date, callLog, new BaseEmail(), null);
                                // No sort order is passed, so items stay in whatever order the
                                // database returns.
                                historyItems.add(historyItem);
                            }
                        }
                    } catch (Throwable th) {
                        CloseUtils.closeFinally(cursor, th);
                        throw th;
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                Logger2.i("CallHistoryModel", "getCommunicationCardHistoryItems fail");
                e.printStackTrace();
            }
            // With no items, the Flowable completes without emitting anything, where the list
            // tasks here emit a list even when it is empty.
            if (historyItems.isEmpty()) {
                return io.reactivex.rxjava3.core.Flowable.empty(); // w50.r0_2.b: FlowableEmpty
            }
            return io.reactivex.rxjava3.core.Flowable.just(historyItems); // l50.e_2.o: Flowable.just
        }
    }
}
