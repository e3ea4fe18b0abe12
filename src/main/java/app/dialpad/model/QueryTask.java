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
import flow.EmptyResult;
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

/**
 * Runs one of three searches chosen by mode. For modes 0 and 1 the owner must be a DialpadModel,
 * firstArg a HashSet and secondArg a CancellationSignal, and flag goes to addLimitParam. Any other
 * mode needs a CallHistoryModel owner and two Maps, and there flag turns on the email name lookup.
 */
public final class QueryTask implements Callable {
    public final String keyword;
    public final boolean flag;
    public final Object firstArg;
    public final Object secondArg;
    public final int mode;
    public final Disposable owner;

    /**
     * Nothing is checked here, so an owner or argument of the wrong type only shows up as a
     * ClassCastException inside call().
     */
    public QueryTask(Disposable disposable, String keyword2, boolean z, Object a3, Object a4, int n) {
        this.mode = n;
        this.owner = disposable;
        this.keyword = keyword2;
        this.flag = z;
        this.firstArg = a3;
        this.secondArg = a4;
    }

    @Override
    public final Object call() {
        Cursor cursor;
        DataCursor dataCursor2;
        Object a3;
        Object a4;
        boolean z;
        a3 = this.secondArg;
        a4 = this.firstArg;
        z = this.flag;
        dataCursor2 = null;
        cursor = null;
        String KEYWORD = this.keyword;
        Disposable ownObj = this.owner;
        switch (this.mode) {
            // Tag search. The DataCursor created first is the result whenever no client is
            // available or the query fails, so this branch never returns null.
            case 1: {
                HashSet set = (HashSet) a4;
                CancellationSignal cancellationSignal = (CancellationSignal) a3;
                DialpadModel obj = (DialpadModel) ownObj;
                String countryCodeResolver = ((CountryCodeResolver) obj.callLogCache).getCountryIso();
                DialpadSearcher dialpadSearcher = obj.context;
                dialpadSearcher.getClass();
                DataCursor dataCursor1 = new DataCursor();
                Uri.Builder builder = CallLogContract.SEC_MEMO_URI.buildUpon();
                DialpadSearcher.addLimitParam(builder, z);
                Uri build = builder.build();
                ContentProviderClient contentProviderClient = dialpadSearcher.resolver.acquireContentProviderClient(build);
                try {
                    if (contentProviderClient != null) {
                        try {
                            // The keyword is a bound argument wrapped in "%", so it matches
                            // anywhere in action_code. For example, "12" matches "a12b". Any "%"
                            // or "_" inside the keyword still acts as a LIKE wildcard.
                            cursor = contentProviderClient.query(build, ContactProjection.TAG_PROJECTION, "action_code LIKE ?", new String[]{"%" + KEYWORD + "%"}, null, cancellationSignal);
                            if (cursor != null) {
                                dataCursor1 = new DataCursor(cursor, new DialpadResultMapper(dialpadSearcher, set, countryCodeResolver, 0));
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            // A cursor obtained before the wrapping threw is held by nothing else,
                            // so it is closed here.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // The client is released before rethrowing. A failure while closing is
                    // attached as suppressed, so the first error stays the one thrown.
                    try {
                        contentProviderClient.close();
                    } catch (Throwable throwable2) {
                        throwable.addSuppressed(throwable2);
                    }
                    throw throwable;
                }
                // Only the client is released on the normal path. The cursor inside the returned
                // DataCursor is left for the caller to close.
                if (contentProviderClient != null) {
                    contentProviderClient.close();
                }
                DialpadSearcher.logSearchDataSize(dataCursor1, "tag");
                return dataCursor1;
            }
            // Number search over phone data rows, with the strequent parameter on the URI.
            case 0: {
                HashSet set2 = (HashSet) a4;
                CancellationSignal cancellationSignal2 = (CancellationSignal) a3;
                DialpadModel dataCursor5 = (DialpadModel) ownObj;
                String countryCodeResolver2 = ((CountryCodeResolver) dataCursor5.callLogCache).getCountryIso();
                dataCursor5.feedbackProvider.getClass();
                FeatureFlags.ensureLoaded();
                boolean b2 = FeatureFlags.instance.excludeReadOnlyContacts;
                DialpadSearcher dialpadSearcher3 = dataCursor5.context;
                dialpadSearcher3.getClass();
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                Uri.Builder builder3 = uri.buildUpon().appendQueryParameter("strequent", "true");
                DialpadSearcher.addLimitParam(builder3, z);
                Uri uri2 = builder3.build();
                int searchType = dataCursor5.searchType;
                String[] projection;
                // Types 0, 10 and 20 share one projection and type 30 uses another. Any other type
                // throws before a provider client is acquired.
                if (searchType != 0 && searchType != 10 && searchType != 20) {
                    if (searchType != 30) {
                        throw new RuntimeException(HashUtils.describe(searchType, "Unknown type exception : "));
                    }
                    projection = ContactProjection.PHONE_PROJECTION_ALT;
                } else {
                    projection = ContactProjection.PHONE_PROJECTION;
                }
                // The normalized data1 must contain the keyword, or the normalized data4 must
                // equal it exactly.
                String selection = DialpadSearcher.buildNormalizeSql("data1") + " LIKE ? OR " + DialpadSearcher.buildNormalizeSql("data4") + " = ?";
                if (b2) {
                    selection = selection.concat(" AND ").concat("contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)");
                }
                // Argument order follows the placeholders. For "123" the arguments are "%123%" for
                // the LIKE and "123" for the equality.
                String[] selectionArgs2 = new String[]{"%".concat(KEYWORD).concat("%"), KEYWORD};
                // Rows are sorted by localized display name. Within one name, the super-primary
                // number comes first.
                String order2 = "display_name".concat(" COLLATE LOCALIZED ASC").concat(", ").concat("is_super_primary").concat(" DESC");
                Logger2.debug("DialpadDataSource", " selection : " + selection);
                DebugLog.log(new StringBuilder(" selectionArgs : "), selectionArgs2[0], "DialpadDataSource");
                ContentProviderClient contentProviderClient3 = dialpadSearcher3.resolver.acquireContentProviderClient(uri2);
                try {
                    if (contentProviderClient3 != null) {
                        Cursor phoneCursor = null;
                        try {
                            phoneCursor = contentProviderClient3.query(uri2, projection, selection, selectionArgs2, order2, cancellationSignal2);
                            if (phoneCursor != null) {
                                dataCursor2 = new DataCursor(phoneCursor, new DialpadResultMapper(dialpadSearcher3, set2, countryCodeResolver2, 1));
                            }
                        } catch (Exception exception3) {
                            exception3.printStackTrace();
                            if (phoneCursor != null) {
                                phoneCursor.close();
                            }
                        }
                    }
                } catch (Throwable throwable3) {
                    try {
                        contentProviderClient3.close();
                    } catch (Throwable throwable4) {
                        throwable3.addSuppressed(throwable4);
                    }
                    throw throwable3;
                }
                if (contentProviderClient3 != null) {
                    contentProviderClient3.close();
                }
                DialpadSearcher.logSearchDataSize(dataCursor2, "number");
                // Unlike the tag branch, the result can still be null here, so it is swapped for
                // an empty cursor after logging. Callers never get null.
                if (dataCursor2 == null) {
                    dataCursor2 = new DataCursor();
                }
                int n3 = dataCursor2.cursor.getCount();
                boolean bl2 = n3 > 0;
                // This is set on every call, so a failed or empty search resets it to false.
                dataCursor5.contactNumberSearched = bl2;
                return dataCursor2;
            }
            default: {
                CallHistoryModel historyModel = (CallHistoryModel) ownObj;
                // Call logs matching the keyword, newest first. A null result and a zero-row
                // result both end in EmptyResult, and a zero-row cursor is closed first.
                DataCursor callLogs = historyModel.cursorSource.query(KEYWORD, null, "date DESC");
                Flowable result;
                if (callLogs == null) {
                    result = EmptyResult.INSTANCE;
                } else {
                    Cursor rows = callLogs.cursor;
                    if (rows.getCount() <= 0) {
                        Logger2.debug("CallHistoryModel", "getCallLogs : count is 0");
                        callLogs.close();
                        result = EmptyResult.INSTANCE;
                    } else {
                        Logger2.info("CallHistoryModel", "getCallLogs numberlist count is " + rows.getCount());
                        ArrayList items = new ArrayList<>();
                        HashSet groupKeys = new HashSet<>();
                        HashMap groupMap = new HashMap<>();
                        // Every row is read and buffered in the queue before anything is emitted,
                        // so the whole cursor is consumed before it is closed.
                        PriorityQueue queue = new PriorityQueue<>(new ElementComparator(5));
                        ArrayList<BaseCallLog> sorted = new ArrayList<>();
                        while (rows.moveToNext()) {
                            BaseCallLog log = (BaseCallLog) callLogs.getCurrentItem();
                            // Timestamps at the year-9999 limit are treated as unset.
                            if (253402250400000L <= log.date) {
                                log.date = 0L;
                            }
                            if (!TextUtils.isEmpty(log.groupId)) {
                                // Grouped rows are replaced by what readGroupedCallLog builds.
                                // groupKeys and groupMap are shared across all rows of this pass.
                                log = historyModel.readGroupedCallLog(callLogs, groupKeys, groupMap);
                            }
                            ((CallLogsCommonModel) historyModel.commonModel).applyDisplayInfo(log);
                            queue.add(log);
                        }
                        callLogs.close();
                        HashSet reportedGroups = new HashSet<>();
                        while (queue.peek() != null) {
                            BaseCallLog log = (BaseCallLog) queue.poll();
                            // A group is reported only once.
                            if (!TextUtils.isEmpty(log.groupId)) {
                                // The key joins scope and id, so the same group id under different
                                // scopes is reported separately.
                                String groupKey = log.groupScope + log.groupId;
                                if (reportedGroups.contains(groupKey)) {
                                    continue;
                                }
                                reportedGroups.add(groupKey);
                            }
                            // Inserting at index 0 reverses the poll order. If A, B and C are
                            // polled in that order, the list becomes C, B, A.
                            sorted.add(0, log);
                            Map names = (Map) a4;
                            Map states = (Map) a3;
                            // With the flag set, email-type logs whose number is a valid address
                            // take their name and state from the maps. Missing keys keep the
                            // current values.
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
                            // The lookup key is the normalized number if present. Otherwise it is
                            // the raw number formatted to E.164 with the current country ISO. When
                            // formatting gives null, the map lookup is skipped.
                            if (!TextUtils.isEmpty(log.normalizedNumber)) {
                                lookupNumber = log.normalizedNumber;
                            } else {
                                String number = log.number;
                                String countryIso = ((CountryCodeResolver) historyModel.countryResolver).getCountryIso();
                                lookupNumber = PhoneNumberUtils.formatNumberToE164(number, countryIso);
                            }
                            if (lookupNumber != null) {
                                Integer state = (Integer) states.getOrDefault(lookupNumber, log.contactState);
                                // A map entry holding null turns into state 0.
                                log.contactState = state != null ? state.intValue() : 0;
                                log.name = (String) names.getOrDefault(lookupNumber, log.name);
                            }
                        }
                        for (BaseCallLog log : sorted) {
                            // Each log becomes a RECENT item carrying its date. Dates reset above
                            // carry 0.
                            items.add(new HistoryItem(HistoryItemType.RECENT, log.date, log, null, null));
                        }
                        Logger2.debug("CallHistoryModel", "getCallLogs numberlist : list is " + items.size());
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
