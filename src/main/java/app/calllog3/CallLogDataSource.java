/*
 * Reads and writes the platform call log through a ContentResolver. Static readers turn one cursor
 * row into a BaseCallLog or ContactEntry. Instance methods build raw SQL selections, often from a
 * date range or a comma-joined id list, and hand them to the resolver to count rows, open cursors
 * wrapped in CallLogCursor, update flags or delete rows. Cursor-returning methods hand the open
 * cursor to the caller and return null when the query fails. countRows and several updates swallow
 * exceptions, while getLatestCallLogType, clearRecordFiles, removeCallLogs and the mark-as-read
 * updates let them propagate.
 */
package app.calllog3;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.text.TextUtils;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.device.CscFeatures;
import app.calllog.DispatchTask;
import app.calllog.history2.ViewUtils;
import app.calllog4.ContactEntry;
import app.dispatch.ContactMapper;
import app.factory3.CommonUtils;
import channels.BufferChannel;
import com.bumptech.glide.d_2;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.dialtacts.model.data.RallaTorData;
import contactlog.ContactLogger;
import provider.uris.CallLogUris;
import sim.DataMapper;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * Provide access to call logs data
 */
public final class CallLogDataSource {

    /**
     * Shared CallLogQueries instance that builds the bundle selections and supplies the projection
     * for getCallLogs and processQuery.
     */
    public final CallLogQueries helper = CallLogQueries.INSTANCE;
    /**
     * The resolver behind every query, update and delete here, except processQuery, which uses the
     * resolver passed to it.
     */
    public final ContentResolver resolver;

    public CallLogDataSource(ContentResolver contentResolver) {
        resolver = contentResolver;
    }

    /**
     * Reads one calls-table row into a call log (the new missed-call / voicemail entry the
     * notifiers show). Only the columns the cursor's projection holds are read; the
     * others keep the call log's defaults. The row's own URI (uri with the _id appended) is kept
     * as its voicemail URI when the row has none.
     */
    public static app.calllog4.BaseCallLog toContactEntry(Cursor cursor, Uri uri) {
        app.calllog4.BaseCallLog log = new app.calllog4.BaseCallLog();
        int i;
        // getColumnIndex returns -1 for an absent column, so each setter is skipped instead of
        // throwing, unlike the getColumnIndexOrThrow reads in readCallLogEntry.
        if ((i = cursor.getColumnIndex(CallLog.Calls._ID)) >= 0) log.setCallLogId(cursor.getLong(i));
        if ((i = cursor.getColumnIndex(CallLog.Calls.NUMBER)) >= 0) log.setNumber(cursor.getString(i));
        if ((i = cursor.getColumnIndex(CallLog.Calls.TYPE)) >= 0) log.setCallType(cursor.getInt(i));
        if ((i = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)) >= 0) log.setCachedName(cursor.getString(i));
        if ((i = cursor.getColumnIndex(CallLog.Calls.VOICEMAIL_URI)) >= 0) log.setVoicemailUri(cursor.getString(i));
        if ((i = cursor.getColumnIndex(CallLog.Calls.NUMBER_PRESENTATION)) >= 0) log.setNumberPresentation(cursor.getInt(i));
        if ((i = cursor.getColumnIndex("logtype")) >= 0) log.setLogType(cursor.getInt(i));
        if ((i = cursor.getColumnIndex("cnap_name")) >= 0) log.setCnapName(cursor.getString(i));
        if ((i = cursor.getColumnIndex("e164_number")) >= 0) log.setE164Number(cursor.getString(i));
        if ((i = cursor.getColumnIndex("sim_id")) >= 0) log.setSimCardId(cursor.getInt(i));
        if ((i = cursor.getColumnIndex("subscription_component_name")) >= 0) log.setPhoneAccountComponentName(cursor.getString(i));
        if ((i = cursor.getColumnIndex("subscription_id")) >= 0) log.setPhoneAccountId(cursor.getString(i));
        if ((i = cursor.getColumnIndex("phone_account_address")) >= 0) log.setPhoneAccountAddress(cursor.getString(i));
        if ((i = cursor.getColumnIndex("sec_icc_id")) >= 0) log.setSecIccId(cursor.getString(i));
        if ((i = cursor.getColumnIndex(CallLog.Calls.DATE)) >= 0) log.setDate(cursor.getLong(i));
        if ((i = cursor.getColumnIndex(CallLog.Calls.DURATION)) >= 0) log.setDuration(cursor.getLong(i));
        if ((i = cursor.getColumnIndex(CallLog.Calls.CACHED_FORMATTED_NUMBER)) >= 0) log.setCachedFormattedNumber(cursor.getString(i));
        if ((i = cursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI)) >= 0) log.setCachedPhotoUri(cursor.getString(i));
        if ((i = cursor.getColumnIndex("contactid")) >= 0) log.setContactId(cursor.getLong(i));
        if ((i = cursor.getColumnIndex("sec_rallator")) >= 0) log.setRallaTorData(new RallaTorData(cursor.getString(i)));
        if ((i = cursor.getColumnIndex("asserted_display_name")) >= 0) log.setAssertedDisplayName(cursor.getString(i));
        if ((i = cursor.getColumnIndex("sec_ai_answer_caller")) >= 0) log.setAiAnswerCaller(cursor.getString(i));
        if ((i = cursor.getColumnIndex("sec_ai_answer_summary")) >= 0) log.setAiAnswerSummary(cursor.getString(i));
        // This must run after the setters above, since it reads the id and voicemail URI they set;
        // for a calls URI and id 42 the stored value is that URI followed by /42.
        if (TextUtils.isEmpty(log.getVoicemailUri())) {
            log.setVoicemailUri(ContentUris.withAppendedId(uri, log.getCallLogId()).toString());
        }
        return log;
    }

    /**
     * Create Contact Info Object from Call logs Cursor Object.
     *
     * @param cursor     : Call logs Cursor Object.
     * @param callLogUri : Call log content URI.
     */
    public static ContactEntry readCallLogEntry(Cursor cursor, Uri callLogUri) {
        // Every column read with getColumnIndexOrThrow must be in the cursor's projection, or an
        // IllegalArgumentException ends the read; only sec_memo and the version-gated columns
        // below may be absent.
        ContactEntry contactInfo = new ContactEntry();
        contactInfo.contactId = cursor.getLong(cursor
                .getColumnIndexOrThrow(CallLog.Calls._ID));
        // The _id is stored as contactId and also appended to callLogUri to form photoUri, the
        // row's own URI.
        Uri uriLookup = ContentUris.withAppendedId(callLogUri, contactInfo.contactId);
        contactInfo.photoUri = uriLookup;
        contactInfo.phoneNumber = cursor.getString(cursor
                .getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
        contactInfo.displayName = cursor.getString(cursor
                .getColumnIndexOrThrow(CallLog.Calls.NUMBER));
        contactInfo.phoneType = cursor.getInt(cursor
                .getColumnIndexOrThrow(CallLog.Calls.NUMBER_PRESENTATION));
        contactInfo.phoneLabel = cursor.getString(cursor
                .getColumnIndexOrThrow("subscription_component_name"));
        contactInfo.accountName = cursor.getString(cursor
                .getColumnIndexOrThrow("subscription_id"));
        cursor.getString(cursor.getColumnIndexOrThrow("phone_account_address"));

        contactInfo.normalizedNumber = cursor
                .getString(cursor
                        .getColumnIndexOrThrow(CallLog.Calls.COUNTRY_ISO));
        contactInfo.dateTime = cursor.getLong(cursor
                .getColumnIndexOrThrow(CallLog.Calls.DATE));
        contactInfo.groupInfo = new RallaTorData(cursor
                .getString(cursor.getColumnIndexOrThrow("sec_rallator")));

        contactInfo.numberType = cursor
                .getInt(cursor.getColumnIndexOrThrow("sim_id"));

        contactInfo.countryIso = cursor
                .getString(cursor.getColumnIndexOrThrow("cnap_name"));

        contactInfo.sourceLabel = cursor
                .getString(cursor
                        .getColumnIndexOrThrow(CallLog.Calls.SUBJECT));

        // Without a CNAP name, use the preferred display name unless the number is restricted,
        // otherwise the subject
        if (TextUtils.isEmpty(contactInfo.countryIso) &&
                ((CscFeatures) CscFeatureUtil.getDataSource()).cnapLogEnabled) {
            String preferredName = cursor
                    .getString(cursor.getColumnIndexOrThrow("preferred_display_name"));
            if (!TextUtils.isEmpty(preferredName) && contactInfo.phoneType != 2) {
                contactInfo.countryIso = preferredName;
            } else {
                contactInfo.countryIso = contactInfo.sourceLabel;
            }
        }

        contactInfo.geoLocation = cursor
                .getString(cursor.getColumnIndexOrThrow("asserted_display_name"));

        contactInfo.cnapName = cursor
                .getString(cursor.getColumnIndexOrThrow("fenmevan"));

        contactInfo.presentation = cursor
                .getInt(cursor.getColumnIndexOrThrow("priority"));

        contactInfo.cachedLabel = cursor
                .getString(cursor.getColumnIndexOrThrow("composer_photo_uri"));

        contactInfo.formattedNumber = cursor
                .getString(cursor.getColumnIndexOrThrow("location"));

        contactInfo.note = cursor
                .getString(cursor.getColumnIndexOrThrow("normalized_number"));

        contactInfo.verificationState = d_2.K(cursor
                .getString(cursor.getColumnIndexOrThrow("sec_stir_shaken")));

        contactInfo.callerName = cursor
                .getString(cursor.getColumnIndexOrThrow("sec_ai_answer_caller"));
        contactInfo.callerInfo = cursor
                .getString(cursor.getColumnIndexOrThrow("sec_ai_answer_summary"));

        // Columns that only exist on newer call log database versions
        int dbVersion = d_2.D();
        // Below version 502, accountType keeps its ContactEntry default and the cursor may lack
        // sec_icc_id; from 503, sec_quantum_encryption is also required.
        if (dbVersion >= 502) {
            contactInfo.accountType = cursor
                    .getString(cursor.getColumnIndexOrThrow("sec_icc_id"));
        }

        if (dbVersion >= 503) {
            contactInfo.sourceId = cursor
                    .getString(cursor.getColumnIndexOrThrow("sec_quantum_encryption"));
        }

        final int memoIndex = cursor
                .getColumnIndex("sec_memo");
        // sec_memo is looked up without throwing, so a projection without it leaves matchText
        // unset.
        if (memoIndex != -1) {
            contactInfo.matchText = cursor
                    .getString(memoIndex);
        }

        return contactInfo;
    }

    /**
     * Create Contact Info Object from Call logs Cursor Object.
     *
     * @param cursor     : Call log Cursor Object.
     * @param callLogUri : Call log content URI.
     * @return the call log entry
     */
    public static ContactEntry readBasicCallLogEntry(Cursor cursor, Uri callLogUri) {
        // Reads fewer columns than readCallLogEntry, all required except sec_icc_id, which is read
        // only from version 502; logtype goes into matchScore here.
        ContactEntry contactInfo = new ContactEntry();
        final long contactId = cursor.getLong(cursor
                .getColumnIndexOrThrow(CallLog.Calls._ID));
        contactInfo.contactId = contactId;
        Uri uriLookup = ContentUris.withAppendedId(callLogUri, contactId);
        contactInfo.photoUri = uriLookup;
        contactInfo.phoneNumber = cursor.getString(cursor
                .getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
        contactInfo.displayName = cursor.getString(cursor
                .getColumnIndexOrThrow(CallLog.Calls.NUMBER));
        contactInfo.phoneType = cursor.getInt(cursor
                .getColumnIndexOrThrow(CallLog.Calls.NUMBER_PRESENTATION));

        int slotId = cursor
                .getColumnIndexOrThrow("sim_id");
        contactInfo.numberType = cursor.getInt(slotId);

        contactInfo.countryIso = cursor.getString(cursor
                        .getColumnIndexOrThrow("cnap_name"));

        contactInfo.matchScore = cursor
                .getInt(cursor.getColumnIndexOrThrow("logtype"));

        contactInfo.phoneLabel = cursor
                .getString(cursor.getColumnIndexOrThrow(
                        "subscription_component_name"));

        contactInfo.accountName = cursor
                .getString(cursor.getColumnIndexOrThrow(
                        "subscription_id"));

        cursor.getString(cursor.getColumnIndexOrThrow(
                "phone_account_address"));

        if (d_2.D() >= 502) {
            contactInfo.accountType = cursor
                    .getString(cursor.getColumnIndexOrThrow("sec_icc_id"));
        }

        return contactInfo;
    }

    /**
     * The date bounds are inclusive, as SQL BETWEEN is, and the bundle's selection from
     * CallLogQueries follows an AND; countRows runs the result, so failures count as 0.
     */
    public final int countCallLogsInRange(long initialTime, long endTime, CallLogsBundle callLogsBundle) {
        StringBuilder sb = ViewUtils.startBuilder("date BETWEEN ", " AND ", initialTime)
                .append(endTime).append(" AND ");
        sb.append(helper.buildCallLogSelection(callLogsBundle));
        return countRows(sb.toString());
    }

    /**
     * The bundle selection passes through processQuery, which adds the deleted!=1 filter and picks
     * the URI from query, which may be null or blank.
     */
    public final CallLogCursor getAllCallLogs(String query, String sortOrder, CallLogsBundle callLogsBundle) {
        Logger2.debug("CallLogsProviderDataSource",
                "getAllCallLogs param " + query + " " + sortOrder + " " + callLogsBundle.toString());
        String selection = helper.buildCallLogSelection(callLogsBundle);
        StringBuilder stringBuilder = new StringBuilder(selection);
        return processQuery(resolver, query, stringBuilder, sortOrder);
    }

    /**
     * Projects only _id and returns the cursor's row count for the raw selection, which takes no
     * arguments; a null cursor or any exception gives 0, and try-with-resources closes the cursor.
     */
    public final int countRows(String str) {
        String[] strings = new String[]{"_id"};
        int i = 0;
        try (Cursor query = this.resolver.query(CallLogUris.allCallLogsUri, strings, str, null, null)) {
            if (query != null) {
                i = query.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Collects column 0, the _id, of each matching row as a Long. A null cursor gives an empty
     * list, and an exception mid-scan keeps the ids read so far and only logs a warning.
     */
    public final ArrayList getCallLogIds(String str, String[] strArr) {
        ArrayList arrayList = new ArrayList();
        try (Cursor query = this.resolver.query(CallLogUris.allCallLogsUri, new String[]{CallLog.Calls._ID}, str, strArr, null)) {
            if (query != null) {
                while (query.moveToNext()) {
                    arrayList.add(query.getLong(0));
                }
            }
        } catch (Exception e) {
            Logger2.warn("CallLogsProviderDataSource", "Exception raised during get CallLog Ids.");
        }
        return arrayList;
    }

    /**
     * Returns an open cursor the caller must close, wrapped with DataMapper(26), or null when the
     * resolver returns null or the query throws. The raw cursor is closed only on the exception
     * path, since on success it belongs to the returned CallLogCursor.
     */
    public final CallLogCursor getCallLogs(String selection, String[] selectionArgs, String sortOrder) {
        Logger2.debug("CallLogsProviderDataSource", "getCallLogs param " + selection + " "
                + Arrays.toString(selectionArgs) + " " + sortOrder);
        String[] columns = helper.getColumns();
        CallLogCursor cursor = null;
        Cursor c = null;
        try {
            c = this.resolver.query(CallLogUris.allCallLogsUri, columns, selection, selectionArgs, sortOrder);
            if (c == null) {
                return null;
            }
            cursor = new CallLogCursor(c, new DataMapper(26));
            Logger2.debug("CallLogsProviderDataSource", "getCallLogs count " + cursor.cursor.getCount());
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }
        return cursor;
    }

    /**
     * Looks at the newest row whose logtype is one of the four listed values and returns its
     * logtype, or 0 when none matches; query exceptions propagate.
     */
    public final int getLatestCallLogType(int simCondition, int simCount) {
        String[] projection = new String[]{"logtype"};
        StringBuilder builder = new StringBuilder(
                "(logtype = 100 OR logtype = 150 OR logtype = 1000 OR logtype = 1150)");

        // The SIM filter applies only with more than one SIM. simCondition 0 keeps rows with
        // sim_id != 1 and any other value keeps sim_id = 1; simCount 2 with simCondition 0 appends
        // " AND sim_id!=1".
        if (simCount > 1) {
            builder.append(" AND sim_id");
            if (simCondition == 0) {
                builder.append("!=1");
            } else {
                builder.append("=1");
            }
        }

        int i = 0;
        try (Cursor query = resolver.query(CallLogUris.allCallLogsUri, projection,
                builder.toString(), null, "date DESC LIMIT 1")) {
            if (query != null && query.getCount() > 0) {
                query.moveToNext();
                i = query.getInt(query.getColumnIndexOrThrow("logtype"));
            }
        }
        return i;
    }

    /**
     * Counts rows in the inclusive date range with type 6, CallLog.Calls.BLOCKED_TYPE, that have
     * no call-screening component name; errors count as 0 through countRows.
     */
    public final int countUnscreenedMissedCalls(long start, long end) {
        StringBuilder builder = ViewUtils.startBuilder("date BETWEEN ", " AND ", start).append(end)
                .append(" AND type = 6 AND call_screening_component_name IS NULL ");
        return countRows(builder.toString());
    }

    /**
     * str is the raw selection; rows are ordered by sec_record descending and wrapped with
     * ContactMapper(20). As with getCallLogs, the caller closes the returned cursor, and null
     * means the resolver returned null or the query threw.
     */
    public final CallLogCursor getRecordFiles(String str) {
        String[] strArr = new String[]{CallLog.Calls._ID, CallLog.Calls.DATE, "sec_record"};
        CallLogCursor callLogCursor = null;
        Cursor query = null;
        try {
            query = this.resolver.query(CallLogUris.allCallLogsUri, strArr, str, null, "sec_record DESC");
            if (query == null) {
                return null;
            }
            callLogCursor = new CallLogCursor(query, new ContactMapper(20));
            Logger2.debug("CallLogsProviderDataSource", "get CallLogRecordFiles count " + callLogCursor.cursor.getCount());
        } catch (Exception e) {
            ViewUtils.logException(e, new StringBuilder("getRecordFiles exception : "), "CallLogsProviderDataSource");
            if (query != null) {
                query.close();
            }
        }
        return callLogCursor;
    }

    /**
     * Counts type-6 rows in the inclusive date range that have a call-screening component and
     * whose sec_rallator JSON holds SpamReputationLevel 3, read with SQLite's json_extract; a row
     * without that key gives NULL and is not counted.
     */
    public final int countSpamCalls(long start, long end) {
        StringBuilder builder = ViewUtils.startBuilder("date BETWEEN ", " AND ", start).append(end)
                .append(" AND type = 6 AND call_screening_component_name IS NOT NULL AND CAST(json_extract(sec_rallator, '$.SpamReputationLevel') AS INTEGER) = 3");
        return countRows(builder.toString());
    }

    /**
     * Identical to countSpamCalls except that SpamReputationLevel must be 2.
     */
    public final int countSuspectedSpamCalls(long start, long end) {
        StringBuilder builder = ViewUtils.startBuilder("date BETWEEN ", " AND ", start).append(end)
                .append(" AND type = 6 AND call_screening_component_name IS NOT NULL AND CAST(json_extract(sec_rallator, '$.SpamReputationLevel') AS INTEGER) = 2");
        return countRows(builder.toString());
    }

    /**
     * Each call builds its own channel and observer. The observer's Handler is on the main looper,
     * so change callbacks arrive on the main thread. Registering with notifyForDescendants true
     * also reports changes to row URIs under CallLog.Calls.CONTENT_URI. Errors reach an
     * ErrorLogger built on the same channel before going downstream.
     */
    public final Observable observeChanges() {
        BufferChannel channel = new BufferChannel();
        CallLogChangeObserver observer = new CallLogChangeObserver(new Handler(Looper.getMainLooper()), channel, 0);
        Logger2.debug("CallLogsProviderDataSource", "listenChange - start");
        // The observer is registered on subscribe and unregistered (DispatchTask kind 9) when the stream ends.
        Observable started = channel.doOnSubscribe(d -> resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer));
        DispatchTask finishTask = new DispatchTask(9, this, observer);
        Observable merged = started.doFinally(finishTask);
        ErrorLogger errorLogger = new ErrorLogger(channel, 0);
        return merged.doOnError(errorLogger);
    }

    /**
     * fieldName is used as a ContentValues key, not in the selection, and the id is bound as a
     * selection argument; returns the updated-row count, or 0 when the update throws.
     */
    public final int markFieldNull(long id, String fieldName) {
        Logger2.debug("CallLogsProviderDataSource", "mark " + fieldName + " to null: " + id);
        String[] selectionArgs = new String[]{String.valueOf(id)};
        ContentValues values = new ContentValues();
        values.putNull(fieldName);
        try {
            return resolver.update(CallLogUris.allCallLogsUri, values, "_id = ? ", selectionArgs);
        } catch (Exception e) {
            Logger2.error(e, "CallLogsProviderDataSource", "Exception raised during update CallLog entry!! ");
        }
        return 0;
    }

    /**
     * Each list element is mapped with DataMapper(27) and joined with commas into an _id IN list;
     * returns true when at least one row had sec_record set to null. Update exceptions propagate.
     */
    public final boolean clearRecordFiles(ArrayList arrayList) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.putNull("sec_record");
        String selection = ViewUtils.appendAll(new StringBuilder("_id in ("),
                (String) arrayList.stream().map(new DataMapper(27)).collect(Collectors.joining(",")), ")");
        return resolver.update(CallLogUris.allCallLogsUri, contentValues, selection, null) > 0;
    }

    public final int markNewMissedCallsAsRead(int i, List list) {
        Logger2.debug("CallLogsProviderDataSource", "markNewMissedCallsAsRead user " + i + " idListSize " + list.size());
        CallLogQueries queries = CallLogQueries.INSTANCE;
        Uri uri = Uri.parse(String.format(Locale.ROOT, "content://%d@logs/call", Integer.valueOf(i)))
                .buildUpon().appendQueryParameter("allow_voicemails", "true").build();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CallLog.Calls.NEW, (Integer) 0);
        contentValues.put(CallLog.Calls.IS_READ, (Integer) 1);
        String str;
        if (!list.isEmpty()) {
            String str2 = (String) list.stream().map(new DataMapper(27)).collect(Collectors.joining(","));
            // SQL AND binds tighter than OR, so the second clause matches any row sharing a date
            // with a listed id and having a service_type, whatever its new, type or is_read
            // values.
            str = CommonUtils.concatFive("new = 1 AND (type IN (3, 1250)) AND is_read != 1 AND _id IN (", str2,
                    ") OR (date IN (SELECT date FROM CALLS WHERE _id IN (", str2, ")) AND service_type IS NOT NULL)");
        } else {
            // An empty list marks every new, unread row of type 3 or 1250 for that user.
            str = "new = 1 AND (type IN (3, 1250)) AND is_read != 1";
        }
        return this.resolver.update(uri, contentValues, str, null);
    }

    /**
     * Uses the voicemail-inclusive call log URI and sets only is_read, leaving new unchanged. Rows
     * sharing a date with a listed id and having a service_type are marked too. Nothing is
     * returned and exceptions propagate.
     */
    public final void markVoicemailAsRead(List list) {
        Logger2.debug("CallLogsProviderDataSource", "markVoicemailAsReadOnCallLog " + list.toString());
        ContentValues contentValues = new ContentValues();
        contentValues.put(CallLog.Calls.IS_READ, (Integer) 1);
        String join = (String) list.stream().map(new DataMapper(27)).collect(Collectors.joining(","));
        resolver.update(CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL, contentValues,
                CommonUtils.concatFive("is_read = 0 AND (_id IN (", join, ") OR (date IN (SELECT date FROM CALLS WHERE _id IN (", join, ")) AND service_type IS NOT NULL))"), null);
    }

    /**
     * sb is the caller's builder and is modified: " AND deleted!=1" is appended unconditionally,
     * so sb must already hold a condition. A null or blank str queries every call log; otherwise
     * the trimmed text, e.g. "ab" from " ab ", becomes a path segment of fenvoTiaUri. On success
     * the caller owns the cursor, wrapped with ContactMapper(19); null means the resolver returned
     * null or threw.
     */
    public final CallLogCursor processQuery(ContentResolver contentResolver, String str, StringBuilder sb,
                                            String str2) {
        Uri uri;
        Logger2.debug("CallLogsProviderDataSource", "processQuery param " + str + " " + sb + " " + str2);
        if (str == null) {
            str = "";
        }
        String trim = str.trim();
        if (TextUtils.isEmpty(trim)) {
            uri = CallLogUris.allCallLogsUri;
        } else {
            uri = CallLogUris.fenvoTiaUri.buildUpon().appendPath(trim).build();
        }
        sb.append(" AND ");
        sb.append("deleted!=1");
        String selection = sb.length() <= 0 ? null : sb.toString();
        String[] columns = helper.getColumns();
        CallLogCursor cursor = null;
        Cursor c = null;
        try {
            c = contentResolver.query(uri, columns, selection, null, str2);
            if (c == null) {
                return null;
            }
            cursor = new CallLogCursor(c, new ContactMapper(19));
            Logger2.debug("CallLogsProviderDataSource", "processQuery count " + cursor.cursor.getCount());
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }
        return cursor;
    }

    /** removeCallLogs under the name the call history's delete task uses (CallLogDeleteTask). */
    public final int deleteLogs(List idList, boolean withSwitchedLogs) {
        return removeCallLogs(idList, withSwitchedLogs);
    }

    /** getCallLogs under the name the call history's list task uses (CallLogListTask); the caller closes the cursor. */
    public final CallLogCursor query(String selection, String[] selectionArgs, String sortOrder) {
        return getCallLogs(selection, selectionArgs, sortOrder);
    }

    /**
     * An empty list returns 0 without touching the provider. The ids are mapped with
     * DataMapper(27) and joined into an _id IN list, and withSwitchedLogs also deletes rows
     * sharing a date with a listed id and having a service_type. The delete count is returned and
     * delete exceptions propagate.
     */
    public final int removeCallLogs(List idList, boolean withSwitchedLogs) {
        Random random = ContactLogger.random;
        if (idList.size() <= 0) {
            return 0;
        }
        Logger2.debug("CallLogsProviderDataSource", "removeCallLogs id " + Arrays.toString(idList.toArray()));
        String ids = (String) idList.stream().map(new DataMapper(27)).collect(Collectors.joining(","));
        String str = CommonUtils.concatThree("_id in (", ids, ")");
        if (withSwitchedLogs) {
            Logger2.info("CallLogsProviderDataSource", "removeCallLogs with switched call log ");
            str = str + " OR (date IN (select date from calls where _id IN (" + ids + ")) AND service_type IS NOT NULL)";
        }
        ContentResolver contentResolver = resolver;
        int delete = contentResolver.delete(CallLogUris.allCallLogsUri, str, null);
        d_2.x(contentResolver, "removeCallLogs :" + delete);
        return delete;
    }

    /**
     * Writes memo into sec_memo of every row the where clause matches; failures are only logged,
     * and the caller gets no count.
     */
    public final void updateMemo(String whereClause, String[] whereArgs, String memo) {
        ContentValues values = new ContentValues();
        values.put("sec_memo", memo);
        try {
            resolver.update(CallLogUris.allCallLogsUri, values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger2.warn("CallLogsProviderDataSource", "Exception raised during update tag.");
        }
    }

    /**
     * Count of rows matching a raw selection, as CallHistoryModel's callers name it (same as countRows).
     */
    public final int getCallLogCount(String selection) {
        return countRows(selection);
    }

    /**
     * The change stream of observeChanges() as a Flowable; bursts of changes keep only the latest.
     */
    public final Flowable listenChange() {
        return observeChanges().toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Sets sec_note_id to an empty string (not null) for the row. Returns the number of updated rows,
     * or 0 when the update throws.
     */
    public final int markCallNoteFieldEmpty(long id) {
        Logger2.debug("CallLogsProviderDataSource", "markCallNoteFieldEmpty callId: " + id);
        String[] selectionArgs = new String[]{String.valueOf(id)};
        ContentValues values = new ContentValues();
        values.put("sec_note_id", "");
        try {
            return resolver.update(CallLogUris.allCallLogsUri, values, "_id = ? ", selectionArgs);
        } catch (Exception e) {
            Logger2.error(e, "CallLogsProviderDataSource", "Exception raised during update CallLog entry!! ");
        }
        return 0;
    }

    /**
     * Deletes the listed ids only (no switched call logs).
     */
    public final int removeCallLogs(List idList) {
        return removeCallLogs(idList, false);
    }

    /**
     * Marks the user's new, unread screen-call auto-replies (type 1 with sec_screen_call
     * 'screencall;autopickupreply') read. extraSelection is raw SQL ANDed to it; null or empty
     * leaves the base filter alone. Update exceptions propagate.
     */
    public final int markScreenCallsRead(int userId, String extraSelection) {
        StringBuilder selection = new StringBuilder(
                "new = 1 AND type = 1 AND sec_screen_call = 'screencall;autopickupreply' AND is_read != 1");
        return markUserCallsRead(userId, selection, extraSelection);
    }

    /**
     * Marks the user's new missed calls (types 3 and 1250) read. extraSelection is raw SQL ANDed
     * to it; null or empty leaves the base filter alone. Update exceptions propagate.
     */
    public final int markNewCallsRead(int userId, String extraSelection) {
        return markUserCallsRead(userId, new StringBuilder("new = 1 AND type IN (3,1250)"), extraSelection);
    }

    // The "user@authority" form addresses the call log of the given user.
    private int markUserCallsRead(int userId, StringBuilder selection, String extraSelection) {
        Uri uri = Uri.parse(String.format(Locale.ROOT, "content://%d@logs/call", Integer.valueOf(userId)))
                .buildUpon().appendQueryParameter("allow_voicemails", "true").build();
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, (Integer) 0);
        values.put(CallLog.Calls.IS_READ, (Integer) 1);
        // extraSelection is appended without parentheses, so an OR inside it splits the whole
        // filter; "_id > 10" gives "new = 1 AND type IN (3,1250) AND _id > 10".
        if (!TextUtils.isEmpty(extraSelection)) {
            selection.append(" AND ").append(extraSelection);
        }
        return resolver.update(uri, values, selection.toString(), null);
    }

}
