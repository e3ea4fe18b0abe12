/*
 * Runs a call-log query for a keyword and turns the rows into a flow of RECENT history items.
 * Names and contact states are filled in from two lookup maps, and each log group is reported
 * once. The constructor only stores its arguments, and call() takes the same branch for every mode
 * value, with owner cast to CallHistoryModel. Rows are read into a priority queue ordered by
 * ElementComparator(5) and the cursor is closed. The queue is then drained into a list in reverse
 * poll order, and that list is wrapped in a ChainedSearchSingle.
 */
package app.dialpad.model;

import app.calldata.BaseCallLog;
import app.calldata.HistoryItem;
import calldata.HistoryItemType;
import app.calllog7.CallLogsCommonModel;
import app.Logger2;
import contacts.search.DialpadResultMapper;
import contacts.search.DialpadSearcher;
import app.data.constants.CallLogContract;
import contract.LogTypes;
import feature.FeatureFlags;
import app.dialer.data.ChainedSearchSingle;
import flow.ContactList;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableEmpty;
import app.geomodel.CountryCodeResolver;
import app.calllog5.CallHistoryModel;
import core.lifecycle.Disposable;
import projection.ContactProjection;
import sorting.ElementComparator;
import io.reactivex.rxjava3.core.Flowable;
import app.text.DebugLog;
import transform.StreamFunction;
import app.common.util.HashUtils;

import com.samsung.android.dialtacts.model.data.DataCursor;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;

// QueryTask mode 2, the message-log search built only by app.calllog5.CallHistoryModel
// .getCallLogMessages, which nothing calls: moved out of QueryTask.call unchanged; this file stays
// out of the build.
final class QueryTaskUnconstructedKinds {
    /**
     * call() reads firstArg as a map from number to name and secondArg as a map from number to
     * contact state. flag decides whether email-type logs also take names and states from those
     * maps.
     */
    public final String keyword;
    public final boolean flag;
    public final Object firstArg;
    public final Object secondArg;
    public final int mode;
    public final Disposable owner;

    /**
     * Only stores the arguments; call() needs owner to be a CallHistoryModel.
     */
    QueryTaskUnconstructedKinds(Disposable disposable, String keyword2, boolean z, Object a3, Object a4, int n) {
        this.mode = n;
        this.owner = disposable;
        this.keyword = keyword2;
        this.flag = z;
        this.firstArg = a3;
        this.secondArg = a4;
    }

    public final Object call() {
        Cursor cursor;
        DataCursor dataCursor2;
        Object a3;
        Object a4;
        boolean z;
        // Both maps are dereferenced whenever a row has a lookup number, so a null map fails with
        // a NullPointerException once such a row exists.
        a3 = this.secondArg;
        a4 = this.firstArg;
        z = this.flag;
        dataCursor2 = null;
        cursor = null;
        String KEYWORD = this.keyword;
        Disposable ownObj = this.owner;
        switch (this.mode) {
            default: {
                CallHistoryModel historyModel = (CallHistoryModel) ownObj;
                // The keyword is passed as the selection with no arguments, ordered by date
                // descending. A null cursor, or a cursor with zero rows, gives an empty Flowable,
                // and the zero-row cursor is closed first.
                DataCursor callLogs = historyModel.cursorSource.query(KEYWORD, null, "date DESC");
                Flowable result;
                if (callLogs == null) {
                    result = FlowableEmpty.INSTANCE;
                } else {
                    Cursor rows = callLogs.cursor;
                    if (rows.getCount() <= 0) {
                        Logger2.debug("CallHistoryModel", "getCallLogs : count is 0");
                        callLogs.close();
                        result = FlowableEmpty.INSTANCE;
                    } else {
                        Logger2.info("CallHistoryModel", "getCallLogs numberlist count is " + rows.getCount());
                        ArrayList items = new ArrayList<>();
                        HashSet groupKeys = new HashSet<>();
                        HashMap groupMap = new HashMap<>();
                        PriorityQueue queue = new PriorityQueue<>(new ElementComparator(5));
                        ArrayList<BaseCallLog> sorted = new ArrayList<>();
                        while (rows.moveToNext()) {
                            BaseCallLog log = (BaseCallLog) callLogs.getCurrentItem();
                            // Timestamps at the year-9999 limit are treated as unset.
                            if (253402250400000L <= log.date) {
                                log.date = 0L;
                            }
                            // A row with a groupId is replaced by what readGroupedCallLog returns,
                            // and groupKeys and groupMap carry over from row to row.
                            if (!TextUtils.isEmpty(log.groupId)) {
                                log = historyModel.readGroupedCallLog(callLogs, groupKeys, groupMap);
                            }
                            ((CallLogsCommonModel) historyModel.commonModel).applyDisplayInfo(log);
                            queue.add(log);
                        }
                        // The cursor is closed before the queue is drained, so nothing below reads
                        // from it.
                        callLogs.close();
                        HashSet reportedGroups = new HashSet<>();
                        while (queue.peek() != null) {
                            BaseCallLog log = (BaseCallLog) queue.poll();
                            // A group is reported only once.
                            if (!TextUtils.isEmpty(log.groupId)) {
                                // The key joins scope and id, so the same groupId in two scopes
                                // counts as two groups: scope A with id 7 and scope B with id 7
                                // both appear.
                                String groupKey = log.groupScope + log.groupId;
                                if (reportedGroups.contains(groupKey)) {
                                    continue;
                                }
                                reportedGroups.add(groupKey);
                            }
                            // Inserting at the front reverses the poll order: if the queue yields
                            // a, b, c, sorted ends as c, b, a.
                            sorted.add(0, log);
                            Map names = (Map) a4;
                            Map states = (Map) a3;
                            // With flag set, an email-type log whose number matches the email
                            // pattern takes its name and state from the maps, and keeps its own
                            // when the address has no entry.
                            if (z) {
                                int logType = log.logType;
                                if (LogTypes.EMAIL_LOG_TYPES.contains(logType)) {
                                    String address = log.number;
                                    if (!TextUtils.isEmpty(address) && Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                                        log.name = (String) names.getOrDefault(log.number, log.name);
                                        log.contactState = (Integer) states.getOrDefault(log.number, log.contactState);
                                    }
                                }
                            }
                            String lookupNumber;
                            // The lookup key is the stored normalized number, or else the raw
                            // number formatted to E.164 for the resolver's country. A number that
                            // cannot be formatted gives null and skips both map lookups.
                            if (!TextUtils.isEmpty(log.normalizedNumber)) {
                                lookupNumber = log.normalizedNumber;
                            } else {
                                String number = log.number;
                                String countryIso = ((CountryCodeResolver) historyModel.countryResolver).getCountryIso();
                                lookupNumber = PhoneNumberUtils.formatNumberToE164(number, countryIso);
                            }
                            if (lookupNumber != null) {
                                // With no entry in the map, the log keeps its own state, so 3
                                // stays 3. A null value stored in the map becomes 0.
                                Integer state = (Integer) states.getOrDefault(lookupNumber, log.contactState);
                                log.contactState = state != null ? state.intValue() : 0;
                                log.name = (String) names.getOrDefault(lookupNumber, log.name);
                            }
                        }
                        for (BaseCallLog log : sorted) {
                            // Each item takes the log's date after the year-9999 reset, so such
                            // logs carry 0.
                            items.add(new HistoryItem(HistoryItemType.RECENT, log.date, log, null, null));
                        }
                        Logger2.debug("CallHistoryModel", "getCallLogs numberlist : list is " + items.size());
                        // The items become a Flowable that is handed, with StreamFunction(20), to
                        // the ChainedSearchSingle that call() returns.
                        ContactList source = Flowable.fromIterable(items);
                        StreamFunction function = new StreamFunction(20);
                        result = new ChainedSearchSingle(source, function, 0);
                    }
                }
                return result;
            }
        }
    }
}
