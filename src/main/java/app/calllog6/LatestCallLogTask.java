/*
 * Fetches the single newest call log that matches a number and filter, optionally leaving out some
 * types. A found row gets phone account info. Unless simpleQuery is set, it also gets tag,
 * phishing and offline spam-level data from the model. When no row matches, a default log carrying
 * the number is returned instead, tagged unless simpleQuery is set. Unlike the list tasks,
 * exceptions are not swallowed: the cursor is closed and the exception reaches the caller.
 */
package app.calllog6;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.calllog.util.AppUtils;
import app.calllog3.CallLogQueries;
import app.calllog3.CallLogsBundle;
import app.calllog4.BaseCallLog;
import app.settings.SettingModel;
import app.spam.data.GalsaLioSource;
import calllog4.CallLogsCommonModel;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import app.text.DebugLog;
import java.util.concurrent.Callable;
import util.CloseUtils;

public final class LatestCallLogTask implements Callable {
    public final String number;
    public final CallHistoryModel callHistoryModel;
    public final int queryType;
    public final String filter;
    public final boolean simpleQuery;
    public final boolean includeAllTypes;

    public LatestCallLogTask(String number, CallHistoryModel callHistoryModel, int queryType, String filter, boolean simpleQuery, boolean includeAllTypes) {
        this.number = number;
        this.callHistoryModel = callHistoryModel;
        this.queryType = queryType;
        this.filter = filter;
        this.simpleQuery = simpleQuery;
        this.includeAllTypes = includeAllTypes;
    }

    @Override
    public final Object call() {
        String number = this.number;
        DebugLog.logString("getLatestCallLog : ", number, "CallHistoryModel");
        CallHistoryModel callHistoryModel = this.callHistoryModel;
        boolean simEnabled = callHistoryModel.simInfo.isShowBlockedCalls();
        // The bundle always marks the query as unified, whatever the caller is doing.
        CallLogsBundle callLogsBundle = new CallLogsBundle(null, null, false, true, false, simEnabled);
        boolean simpleQuery = this.simpleQuery;
        // subFilter and keyword are null and group merging is off, so only number, queryType and
        // filter narrow the query.
        String selection = CallHistoryModel.buildCallLogSelection(number, this.queryType, this.filter, null, null, false, callLogsBundle, simpleQuery);
        boolean includeAllTypes = this.includeAllTypes;
        if (!includeAllTypes) {
            // The exclusions become part of selection itself, so the phishing and checkHasCallLog2
            // calls below get the same narrowed selection.
            selection = selection + CallLogQueries.INSTANCE.getExcludedTypesFilter();
        }
        // The LIMIT inside the order clause returns at most one row, the newest by date, with the
        // lowest _id winning a tie.
        CallLogCursor callLogCursor = callHistoryModel.database.query(selection, null, "date DESC, _id ASC LIMIT 1");
        try {
            if (callLogCursor != null && callLogCursor.cursor.getCount() > 0) {
                callLogCursor.moveToFirst();
                // The log is read before the cursor is closed, so all later steps work on this
                // object alone.
                BaseCallLog historyLog = (BaseCallLog) callLogCursor.getTypedData();
                callLogCursor.close();
                ((CallLogsCommonModel) callHistoryModel.adapter).applyPhoneAccountInfo(historyLog);
                if (simpleQuery) {
                    callLogCursor.close();
                    return historyLog;
                }
                // The tag is looked up with the queried number, not the number stored in the log.
                callHistoryModel.setTagFromTagTable(historyLog, number);
                callHistoryModel.hasWhowhoPhishingCallLog(historyLog, selection);
                // The offline spam level is applied only when both conditions hold. A level of -2
                // or 0 leaves galsaLio as read.
                if (CscFeatureUtil.isOpStyle2() && ((SettingModel) callHistoryModel.getSpamRepo()).isSpamCallEnabled()) {
                    // The offline level is looked up by the log's own number.
                    int reportLevel = ((GalsaLioSource) callHistoryModel.getGroupRepo()).getGalsaLioLevelOffline(historyLog.getNumber());
                    if (reportLevel != -2 && reportLevel != 0) {
                        historyLog.setGalsaLio(reportLevel);
                    }
                    // checkHasCallLog2 runs only under the same op-style and spam-setting
                    // condition as the level update.
                    callHistoryModel.checkHasCallLog2(historyLog, selection, includeAllTypes);
                }
                callLogCursor.close();
                return historyLog;
            } else {
                Logger2.d("CallHistoryModel", "getLatestCallLog cursor is null or count is 0");
                // Returned when the cursor is null or empty. Its number is the one queried.
                BaseCallLog defaultCallLog = AppUtils.createDefaultCallLog();
                defaultCallLog.setNumber(number);
                if (!simpleQuery) {
                    callHistoryModel.setTagFromTagTable(defaultCallLog, number);
                }
                CloseUtils.closeFinally(callLogCursor, null);
                return defaultCallLog;
            }
        } catch (Throwable th) {
            CloseUtils.closeFinally(callLogCursor, th);
            throw th;
        }
    }
}
