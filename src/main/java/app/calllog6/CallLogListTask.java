/*
 * Builds the call history list and returns it as a Flowable that emits one list of HistoryItem. A
 * selection is built from the filter fields and the database is queried newest first. For each
 * row, far-future dates are reset, group call rows are resolved through the model and phone
 * account info is applied. When mergeGroupCalls is set, runs of grouped service types are buffered
 * and then kept or dropped together. Surviving logs go into a priority queue, which is drained
 * into the result list. Exceptions from the query or the row loop are logged and leave the list as
 * far as it got.
 */
package app.calllog6;

import calllog3.FunctionAdapter;
import android.text.TextUtils;
import app.Logger2;
import app.calllog3.CallLogsBundle;
import app.calllog4.BaseCallLog;
import app.calllog4.BaseEmail;
import app.calldata.ShareTarget;
import app.calllog4.HistoryItem;
import app.widget.flow.MultiFunctionAdapter;
import calllog4.CallLogsCommonModel;
import callscreen.LogHandlerLambda;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import missedcall.notification.LogMessageTask;
import ui.compare.SwitchComparator;
import util.CloseUtils;
import io.reactivex.rxjava3.core.Flowable;

public final class CallLogListTask implements Callable {
    public final boolean isUnified;
    public final CallHistoryModel callHistoryModel;
    public final String number;
    public final int queryType;
    public final String filter;
    public final String subFilter;
    public final String keyword;
    public final boolean mergeGroupCalls;
    public final boolean simpleQuery;

    public CallLogListTask(boolean isUnified, CallHistoryModel callHistoryModel, String number, int queryType, String filter, String subFilter, String keyword, boolean mergeGroupCalls, boolean simpleQuery) {
        this.isUnified = isUnified;
        this.callHistoryModel = callHistoryModel;
        this.number = number;
        this.queryType = queryType;
        this.filter = filter;
        this.subFilter = subFilter;
        this.keyword = keyword;
        this.mergeGroupCalls = mergeGroupCalls;
        this.simpleQuery = simpleQuery;
    }

    @Override
    public final Object call() {
        CallHistoryModel callHistoryModel = this.callHistoryModel;
        boolean simEnabled = callHistoryModel.simInfo.isShowBlockedCalls();
        // The bundle carries isUnified and the blocked-calls setting into buildCallLogSelection.
        CallLogsBundle callLogsBundle = new CallLogsBundle(null, null, false, isUnified, false, simEnabled);
        List<HistoryItem> historyItems = new ArrayList<>();
        // The final order comes from this comparator, not from the query's sort clause, because
        // every kept row is re-sorted through the queue.
        PriorityQueue comparator = new PriorityQueue(new SwitchComparator(3, new MultiFunctionAdapter(13)));
        String selection = CallHistoryModel.buildCallLogSelection(number, queryType, filter, subFilter, keyword, mergeGroupCalls, callLogsBundle, simpleQuery);
        try {
            ((CallLogsCommonModel) callHistoryModel.adapter).updateSimInfo();
            // Rows arrive newest first, with ties broken by ascending _id. The grouped-run
            // buffering below sees them in exactly this order.
            CallLogCursor cursor = callHistoryModel.database.query(selection, null, "date DESC, _id ASC");
            try {
                Logger2.i("CallHistoryModel", "getCallLog cursor count : " + (cursor != null ? cursor.cursor.getCount() : 0));
                // groupCallIds and baseLogs live across all rows and go to resolveGroupCall each
                // time, so earlier rows can shape how later group rows resolve.
                HashSet groupCallIds = new HashSet<>();
                HashMap baseLogs = new HashMap<>();
                // Holds the current run of grouped rows that has not yet reached a closing service
                // type.
                List<BaseCallLog> groupedLogs = new ArrayList<>();
                while (cursor != null && cursor.cursor.moveToNext()) {
                    BaseCallLog historyLog = (BaseCallLog) cursor.getTypedData();
                    // dates from the last day of the year 9999 on count as unset
                    if (253402250400000L <= historyLog.getDate()) {
                        historyLog.setDate(0L);
                    }
                    if (!TextUtils.isEmpty(historyLog.getGroupCallId())) {
                        // The row is replaced by whatever resolveGroupCall builds from the current
                        // cursor position and the shared collections.
                        historyLog = callHistoryModel.resolveGroupCall(cursor, groupCallIds, baseLogs);
                    }
                    ((CallLogsCommonModel) callHistoryModel.adapter).applyPhoneAccountInfo(historyLog);
                    // Example: rows of type 10250, 10250, 10200 are buffered, then all three are
                    // queued at once. If the closing row has galsaLio 1, all three are dropped
                    // instead. Buffered rows skip the spam check below. A run still open when the
                    // cursor ends is never queued.
                    if (mergeGroupCalls) {
                        int serviceType = historyLog.getServiceType();
                        // collect grouped entries until a closing service type (10200 or 10450) arrives
                        if (serviceType == 10250 || serviceType == 10200 || serviceType == 10450) {
                            groupedLogs.add(historyLog);
                            if (serviceType == 10200 || serviceType == 10450) {
                                if (historyLog.getGalsaLio() != 1) {
                                    // The whole buffered run enters the queue in one step, so its
                                    // order in the list is still set by the comparator.
                                    comparator.addAll(groupedLogs);
                                }
                                groupedLogs.clear();
                            }
                            continue;
                        }
                    }
                    // Outside grouped runs, merging also drops rows marked with galsaLio 1.
                    if (mergeGroupCalls && historyLog.getGalsaLio() == 1) {
                        continue;
                    }
                    comparator.add(historyLog);
                }
                HashSet groupCallKeys = new HashSet<>();
                while (comparator.peek() != null) {
                    // Each poll returns the queue head according to SwitchComparator, not the
                    // cursor order.
                    BaseCallLog historyLog = (BaseCallLog) comparator.poll();
                    String groupCallId = historyLog.getGroupCallId();
                    if (groupCallId != null && groupCallId.length() != 0) {
                        String key = historyLog.getPhoneAccountComponentName() + historyLog.getGroupCallId();
                        if (groupCallKeys.contains(key)) {
                            groupCallKeys.add(key);
                        } else {
                            groupCallKeys.add(key);
                        }
                    }
                    ShareTarget callType = ShareTarget.RECENT;
                    long date = historyLog.getDate();
                    BaseEmail baseEmail = new BaseEmail();
                    HistoryItem historyItem = new HistoryItem(callType, date, historyLog, baseEmail, null);
                    // Inserting at index 0 reverses the poll order. If the queue yields A, B, C,
                    // the list ends as C, B, A.
                    historyItems.add(0, historyItem);
                }
            } catch (Throwable th) {
                // The cursor is closed with the pending throwable, which is then rethrown. An
                // Exception is caught by the outer catch; an Error escapes the method.
                CloseUtils.closeFinally(cursor, th);
                throw th;
            }
            // On the normal path the cursor is closed here, with no pending throwable.
            CloseUtils.closeFinally(cursor, null);
        } catch (Exception e) {
            Logger2.w("CallHistoryModel", "getCallLog Fail");
            e.printStackTrace();
        }
        // This runs after failures too, wrapping a possibly partial or empty list.
        // The "cursor close final" log runs when the stream ends or is cancelled.
        return Flowable.just(historyItems).doOnError(new FunctionAdapter(26, new LogHandlerLambda(20)))
                .doFinally(new LogMessageTask(6));
    }
}
