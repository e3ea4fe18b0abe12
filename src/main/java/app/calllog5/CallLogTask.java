/*
 * Loads one caller's call history as a list of HistoryItem objects. It builds the selection with
 * CallHistoryModel.buildCallLogQuery, reads rows newest first and swaps grouped rows for their
 * group entries through resolveGroupEntry. It then updates SIM slots, drops rejected rows when
 * applyFilters is set and orders the remaining rows in a priority queue. Draining the queue skips
 * repeated groups and builds the result in reverse poll order, which is returned inside a
 * ChainedSearchSingle.
 */
package app.calllog5;

import app.dialer.data.ChainedSearchSingle;

import app.Logger2;

import app.calllog4.BaseCallLog;
import app.calllog4.HistoryItem;
import app.calldata.ShareTarget;

import app.calllog.CallLogsBundle;
import app.calllog3.CallLogDataSource;

import calllog4.CallLogsCommonModel;

import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.DataCursor;

import contactdetail.presenter.ResultCallbacks;

import sorting.ElementComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Flowable;

import task.BackgroundTask;

public final class CallLogTask implements Callable {
    public final boolean includeMessages;
    public final String number;
    public final String e164Number;
    public final String cnapName;
    public final String secCustom2;
    public final boolean applyFilters;
    public final int presentation;
    public final CallHistoryModel model;

    public CallLogTask(CallHistoryModel callHistoryModel, boolean includeMessages, String number, int presentation, String e164Number, String cnapName, String secCustom2, boolean applyFilters) {
        this.model = callHistoryModel;
        this.includeMessages = includeMessages;
        this.number = number;
        this.presentation = presentation;
        this.e164Number = e164Number;
        this.cnapName = cnapName;
        this.secCustom2 = secCustom2;
        this.applyFilters = applyFilters;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        CallHistoryModel callHistoryModel = this.model;
        boolean isShowBlockedCalls = callHistoryModel.accountSettings.isShowBlockedCalls();
        CallLogsCommonModel callLogDataModel = callHistoryModel.logSource;
        // The bundle is built on each call, so the blocked-calls preference and the SIM check are
        // read at call time.
        CallLogsBundle callLogsBundle = new CallLogsBundle(false, this.includeMessages, isShowBlockedCalls, !callLogDataModel.isGoogleFiSim(), null);
        ArrayList arrayList = new ArrayList();
        PriorityQueue priorityQueue = new PriorityQueue(new ElementComparator(4));
        CallLogDataSource callLogsProviderDataSource = callHistoryModel.cursorSource;
        String buildCallLogQuery = CallHistoryModel.buildCallLogQuery(this.number, this.presentation, this.e164Number, this.cnapName, this.secCustom2, this.applyFilters, callLogsBundle);
        try (DataCursor callLogs = callLogsProviderDataSource.getCallLogs(buildCallLogQuery, null, "date DESC, _id ASC")) {
            Logger2.debug("CallHistoryModel", "getCallLog cursor count : " + (callLogs != null ? callLogs.cursor.getCount() : 0));
            // These collections live for one call and are shared by every resolveGroupEntry call
            // on this cursor, so groups are loaded at most once per query.
            HashSet groupIds = new HashSet();
            HashMap groupCallLogs = new HashMap();
            ArrayList pendingGroup = new ArrayList();
            while (callLogs != null && callLogs.cursor.moveToNext()) {
                BaseCallLog baseCallLog = (BaseCallLog) callLogs.getTypedData();
                // Dates at or past the end of year 9999 are treated as unset
                if (253402250400000L <= baseCallLog.getDate()) {
                    baseCallLog.setDate(0);
                }
                if (!TextUtils.isEmpty(baseCallLog.getGroupCallId())) {
                    baseCallLog = callHistoryModel.resolveGroupEntry(callLogs, groupIds, groupCallLogs);
                }
                callLogDataModel.updateSimSlot(baseCallLog);
                if (this.applyFilters) {
                    int serviceType = baseCallLog.getServiceType();
                    // 10250 entries are held until the closing 10200 entry decides whether the sequence is kept
                    if (serviceType == 10250 || serviceType == 10200) {
                        pendingGroup.add(baseCallLog);
                        // Rows 10250, 10250, 10200 with rejectFlag 0 queue all three, while the
                        // same run ending in a 10200 with rejectFlag 1 queues none. 10250 entries
                        // with no later 10200 are never queued.
                        if (serviceType == 10200) {
                            if (baseCallLog.rejectFlag != 1) {
                                priorityQueue.addAll(pendingGroup);
                            }
                            pendingGroup.clear();
                        }
                        continue;
                    }
                }
                // Outside those held runs, rows with rejectFlag 1 are dropped only when filters
                // apply.
                if (this.applyFilters && baseCallLog.rejectFlag == 1) {
                    continue;
                }
                priorityQueue.add(baseCallLog);
            }
            HashSet seenGroups = new HashSet();
            while (priorityQueue.peek() != null) {
                BaseCallLog queuedLog = (BaseCallLog) priorityQueue.poll();
                // Every row of a group resolves to the same group entry, so only the first polled
                // one is kept; ungrouped rows are never deduplicated.
                if (!TextUtils.isEmpty(queuedLog.getGroupCallId())) {
                    String groupKey = queuedLog.getPhoneAccountComponentName() + queuedLog.getGroupCallId();
                    if (seenGroups.contains(groupKey)) {
                        continue;
                    } else {
                        seenGroups.add(groupKey);
                    }
                }
                // Inserting at index 0 reverses the poll order, so the entry the comparator ranks
                // first ends up last.
                arrayList.add(0, new HistoryItem(ShareTarget.RECENT, queuedLog.getDate(), queuedLog, new app.calllog4.BaseEmail(), null));
            }
        } catch (Exception e) {
            Logger2.error("CallHistoryModel", "getCallLog Fail");
            e.printStackTrace();
        }
        // The rows are already history items (kind 12 of the shared result mapper wraps calendar events instead).
        return new ChainedSearchSingle(Flowable.fromIterable(arrayList).map(item -> item), new BackgroundTask(19), 0);
    }
}
