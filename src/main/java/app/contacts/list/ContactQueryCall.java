/*
 * A Callable whose job depends on kind, and the meaning of data follows kind: a group list for
 * kind 0, a selection string otherwise. Kind 0 builds a GalContactSupplier and returns a Flowable
 * created around it, with the supplier's CancellationSignal also handed to a doOnCancel handler.
 * Any other kind looks up the newest call-log entry matching the query and returns it as a
 * BaseCallLog, enriched with SIM slot, an optional report level and a hasSpecificData flag. When
 * nothing matches, it returns a placeholder entry carrying the query as its number and, if
 * messages are excluded, the newest matching memo as its tag.
 */
package app.contacts.list;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.calllog4.BaseCallLog;
import app.calllog.CallLogQueryBuilder;
import app.calllog.CallLogsBundle;
import app.calllog3.CallLogDataSource;
import app.calllog5.CallHistoryModel;
import calllog4.CallLogsCommonModel;
import app.Logger2;
import app.data.constants.CallLogContract;
import app.data.constants.ContactsUris;
import app.settings.SettingModel;
import app.text.DebugLog;

import com.samsung.android.dialtacts.model.data.DataCursor;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import core.lifecycle.BaseModel;

import java.util.List;
import java.util.concurrent.Callable;

import spam.GalsaLioDataSource;

public final class ContactQueryCall implements Callable {
    public final int kind;
    public final BaseModel source;
    public final String query;
    public final int limit;
    public final Object data;
    public final boolean includeMessage;

    public ContactQueryCall(
            BaseModel source, String query, int limit, Object data, boolean includeMessage, int kind) {
        this.kind = kind;
        this.source = source;
        this.query = query;
        this.limit = limit;
        this.data = data;
        this.includeMessage = includeMessage;
    }

    @Override
    public final Object call() {
        Object data = this.data;
        BaseModel source = this.source;
        switch (kind) {
            case 0: {
                ContactModelDependencies deps = (ContactModelDependencies) source;
                deps.getClass();
                // A fresh signal per call, shared by the supplier and the cancel handler, ties
                // cancelling this stream to this search alone.
                CancellationSignal signal = new CancellationSignal();
                List list = (List) data;
                boolean includeMessage = this.includeMessage;
                String query = this.query;
                int limit = this.limit;
                GalContactSupplier supplier =
                        new GalContactSupplier(deps, query, limit, list, includeMessage, signal);
                // call returns the stream itself. Flowable.create runs its source once per
                // subscription, and LATEST keeps only the newest undelivered item under
                // backpressure.
                return Flowable.create(new ResultEmitter(supplier, 0), BackpressureStrategy.LATEST)
                        .doOnCancel(new CancelSignalRunnable(signal, 4));
            }
            default: {
                CallHistoryModel historyModel = (CallHistoryModel) source;
                historyModel.getClass();
                StringBuilder builder = new StringBuilder("getLatestCallLog : ");
                String query = this.query;
                DebugLog.appendAndLog(builder, query, "CallHistoryModel");
                boolean settingEnabled = historyModel.accountSettings.isShowBlockedCalls(); // the third bundle flag, as CallLogTask passes it
                CallLogsCommonModel logSource = (CallLogsCommonModel) historyModel.logSource;
                boolean isGoogleFiSim = logSource.isGoogleFiSim();
                // The flags are positional: the first is false, the second true, and the fourth is
                // the inverse of the log source's SIM check.
                CallLogsBundle bundle = new CallLogsBundle(
                        false,
                        true,
                        settingEnabled,
                        !isGoogleFiSim,
                        null);
                String selection = (String) data;
                String baseSelection = CallHistoryModel.buildCallLogQuery(
                        query,
                        limit,
                        selection,
                        null,
                        null,
                        false,
                        bundle);
                boolean includeMessage = this.includeMessage;
                String logSelection;
                // When messages are excluded, the excluded-types clause is appended so the lookup
                // skips those log types. baseSelection is kept unchanged for the placeholder memo
                // query further down.
                if (!includeMessage) {
                    StringBuilder selectionBuilder = DebugLog.newBuilder(baseSelection);
                    CallLogQueryBuilder queryBuilder = CallLogQueryBuilder.INSTANCE;
                    logSelection = selectionBuilder.append(CallLogQueryBuilder.excludedTypesClause())
                            .toString();
                } else {
                    logSelection = baseSelection;
                }
                CallLogDataSource dataSource = historyModel.cursorSource;
                DataCursor dataCursor =
                        dataSource.getCallLogs(logSelection, null, "date DESC, _id ASC LIMIT 1");
                BaseCallLog callLog;
                // Found case: the single row is read into a BaseCallLog and the cursor is closed
                // before any further query.
                if (dataCursor != null && dataCursor.cursor.getCount() > 0) {
                    dataCursor.moveToFirst();
                    callLog = (BaseCallLog) dataCursor.getTypedData();
                    dataCursor.close();
                    callLog.isShowTag = true;
                    logSource.updateSimSlot(callLog);
                    // Outside that operator style, or with spam calls disabled, the entry returns
                    // here with no report level and no hasSpecificData value set.
                    if (!CscFeatureUtil.isOpStyleCHN()
                            || !((SettingModel) historyModel.featureFlags).isSpamCallEnabled()) {
                        return callLog;
                    }
                    String number = callLog.getNumber();
                    int level = ((GalsaLioDataSource) historyModel.contactStore).getOfflineReportLevel(number);
                    // Levels -2 and 0 leave the entry's report level as it was; any other level,
                    // for example 3, is stored.
                    if (level != -2 && level != 0) {
                        callLog.setReportLevel(level);
                    }
                    // With messages excluded, hasSpecificData is 1 unless isNotFound is true, and
                    // no second query runs.
                    if (!includeMessage) {
                        int hasCall = callLog.isNotFound() ? 0 : 1;
                        DebugLog.logFlag(
                                "checkHasCallLog(excludeMessage) hasCallLog: ", "CallHistoryModel", hasCall != 0);
                        callLog.setHasSpecificData(hasCall);
                        return callLog;
                    }
                    // With messages included, an entry whose log type is outside PRIORITY_LIST
                    // counts as having call data at once; otherwise a second query decides.
                    int logType = callLog.getLogType();
                    if (!ContactsUris.PRIORITY_LIST.contains(logType)) {
                        Logger2.debug("CallHistoryModel", "checkHasCallLog(includeMessage) hasCallLog");
                        callLog.setHasSpecificData(1);
                        return callLog;
                    }
                    // Re-queries with the excluded-types clause added to logSelection, so only
                    // rows of non-excluded types count.
                    StringBuilder callBuilder = DebugLog.newBuilder(logSelection);
                    CallLogQueryBuilder queryBuilder = CallLogQueryBuilder.INSTANCE;
                    String countSelection = callBuilder.append(CallLogQueryBuilder.excludedTypesClause())
                            .toString();
                    int hasCallLog = 0;
                    try {
                        Cursor cursor = dataSource.resolver.query(
                                CallLogContract.CALL_LOG_URI,
                                new String[] {"_id"},
                                countSelection,
                                null,
                                "date DESC LIMIT 1");
                        if (cursor != null) {
                            int count;
                            try {
                                // Any row yields 1 and none yields 0; the cursor is closed on both
                                // success and failure.
                                count = cursor.getCount() <= 0 ? 0 : 1;
                            } catch (Throwable e) {
                                try {
                                    cursor.close();
                                } catch (Throwable suppressed) {
                                    e.addSuppressed(suppressed);
                                }
                                throw e;
                            }
                            cursor.close();
                            hasCallLog = count;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DebugLog.logFlag("checkHasCallLog hasCallLog: ", "CallHistoryModel", hasCallLog != 0);
                    callLog.setHasSpecificData(hasCallLog);
                    return callLog;
                } else {
                    // Not-found case: the cursor is closed if it exists, and a placeholder entry
                    // is built with the query as its number.
                    Logger2.info("CallHistoryModel", "getLatestCallLog cursor is null or count is 0");
                    if (dataCursor != null) {
                        dataCursor.close();
                    }

                    callLog = com.bumptech.glide.c_2.G();
                    callLog.setNumber(query);
                    // The memo lookup runs only when messages are excluded. It uses baseSelection
                    // without the excluded-types clause, so it can find a row that the first
                    // lookup skipped.
                    if (!includeMessage) {
                        String tag = null;

                        try {
                            Cursor cursor = dataSource.resolver.query(
                                    CallLogContract.CALL_LOG_URI,
                                    new String[] {"sec_memo"},
                                    baseSelection,
                                    null,
                                    "date DESC LIMIT 1");
                            if (cursor != null) {
                                String found = null;
                                try {
                                    if (cursor.moveToNext()) {
                                        String text = cursor.getString(0);
                                        // A row with a null memo yields an empty tag, which still
                                        // turns isShowTag on. No row, a null cursor or an error
                                        // all leave tag null and isShowTag off.
                                        found = text == null ? "" : text;
                                    }
                                } catch (Throwable e) {
                                    try {
                                        cursor.close();
                                    } catch (Throwable suppressed) {
                                        e.addSuppressed(suppressed);
                                    }
                                    throw e;
                                }
                                cursor.close();
                                tag = found;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DebugLog.logValue("setTagFromMessageLog tag: ", tag, "CallHistoryModel");
                        callLog.isShowTag = tag != null;
                        callLog.setTag(tag);
                    }
                    return callLog;
                }
            }
        }
    }
}
