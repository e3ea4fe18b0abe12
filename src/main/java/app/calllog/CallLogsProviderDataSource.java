/*
 * Wraps a ContentResolver to read and change call-log rows. Reads go to the call log URI or the
 * search URI, use a projection from CallLogQueryBuilder, and wrap the result in a DataCursor; the
 * DataCursor read paths return null instead of throwing when the query fails. Writes update or
 * delete rows, either by a list of ids or by selection text, and return the number of rows
 * affected. The two static converters turn a cursor row into a CallLogEntry or a NewVoiceMail,
 * reading only columns that getCallLogColumns projects. listenChange exposes provider changes as a
 * Flowable.
 */
package app.calllog;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.calldata.CallLogEntry;
import app.calldata.NewVoiceMail;
import app.calldata.VerifyResult;
import app.Logger2;
import app.data.constants.CallLogContract;
import app.di.factory.CursorMapper;
import app.calllog3.CallLogChangeObserver;
import app.di.factory.Mapper;
import app.dialer.dispatch.CallbackDispatcher;
import app.dialer.dispatch.DispatchRunnable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import app.util5.ParcelUtils;
import com.samsung.android.dialtacts.model.data.DataCursor;
import com.samsung.android.dialtacts.model.data.RallaTorData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public final class CallLogsProviderDataSource {
    public final ContentResolver resolver;
    /**
     * Always the shared CallLogQueryBuilder instance. The getClass() calls on it only throw if it
     * is null, because the column and query methods used are static.
     */
    public final CallLogQueryBuilder selectionBuilder;

    public CallLogsProviderDataSource(final ContentResolver resolver) {
        this.selectionBuilder = CallLogQueryBuilder.INSTANCE;
        this.resolver = resolver;
    }

    public static CallLogEntry toCallLogDetail(final Cursor cursor, final Uri uri) {
        final CallLogEntry callLogEntry = new CallLogEntry();
        // Every field is reset first, so fields left unfilled below stay null, zero or
        // NOT_VERIFIED. number, label, simNumber, subscriptionId and photoInfo are never filled,
        // and countryIso and sortKey stay unset below their version gates.
        callLogEntry.contactId = 0L;
        callLogEntry.rawContactId = 0L;
        callLogEntry.photoUri = null;
        callLogEntry.displayName = null;
        callLogEntry.number = null;
        callLogEntry.label = null;
        callLogEntry.numberType = 0;
        callLogEntry.normalizedNumber = null;
        callLogEntry.formattedNumber = null;
        callLogEntry.countryIso = null;
        callLogEntry.accountName = null;
        callLogEntry.timestamp = 0L;
        callLogEntry.contactInfo = null;
        callLogEntry.callType = 0;
        callLogEntry.lookupKey = null;
        callLogEntry.sourceKey = null;
        callLogEntry.simNumber = null;
        callLogEntry.subscriptionId = 0;
        callLogEntry.photoInfo = null;
        callLogEntry.tag = null;
        callLogEntry.verifyResult = VerifyResult.NOT_VERIFIED;
        callLogEntry.sortKey = null;
        callLogEntry.searchKey = null;
        callLogEntry.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        callLogEntry.photoUri = ContentUris.withAppendedId(uri, callLogEntry.contactId);
        callLogEntry.displayName = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        callLogEntry.numberType = cursor.getInt(cursor.getColumnIndexOrThrow("presentation"));
        callLogEntry.normalizedNumber = cursor.getString(cursor.getColumnIndexOrThrow("subscription_component_name"));
        callLogEntry.formattedNumber = cursor.getString(cursor.getColumnIndexOrThrow("subscription_id"));
        callLogEntry.accountName = cursor.getString(cursor.getColumnIndexOrThrow("countryiso"));
        callLogEntry.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        callLogEntry.contactInfo = new RallaTorData(cursor.getString(cursor.getColumnIndexOrThrow("sec_rallator")));
        callLogEntry.callType = cursor.getInt(cursor.getColumnIndexOrThrow("sim_id"));
        callLogEntry.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("cnap_name"));
        callLogEntry.sourceKey = cursor.getString(cursor.getColumnIndexOrThrow("fenmevan"));
        callLogEntry.tag = cursor.getString(cursor.getColumnIndexOrThrow("normalized_number"));
        callLogEntry.verifyResult = ParcelUtils.parseStirShakenStatus(cursor.getString(cursor.getColumnIndexOrThrow("sec_stir_shaken")));
        callLogEntry.searchKey = cursor.getString(cursor.getColumnIndexOrThrow("sec_screen_call"));
        // Columns from later provider schemas are read only from version 502 and 503 on.
        // getCallLogColumns uses the same thresholds, so a cursor projected with it has these
        // columns exactly when they are read here, and getColumnIndexOrThrow does not throw.
        final int dbVersion = ParcelUtils.getCallLogDbVersion();
        if (dbVersion >= 502) {
            callLogEntry.countryIso = cursor.getString(cursor.getColumnIndexOrThrow("sec_icc_id"));
        }
        if (dbVersion >= 503) {
            callLogEntry.sortKey = cursor.getString(cursor.getColumnIndexOrThrow("sec_quantum_encryption"));
        }
        return callLogEntry;
    }

    public static NewVoiceMail toCallLogSummary(final Cursor cursor) {
        // Reads only _id, number, cnap_name, presentation and sim_id. The other fields are reset
        // to null or zero, so name, displayText and the formatted number stay null.
        final long long1 = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        final String string = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        final NewVoiceMail newVoiceMail = new NewVoiceMail();
        newVoiceMail.name = null;
        newVoiceMail.displayText = null;
        newVoiceMail.cnapName = null;
        newVoiceMail.numberPresentation = 0;
        newVoiceMail.simId = 0;
        newVoiceMail.displayNameSource = 0;
        newVoiceMail.formattedPhoneNumber = null;
        newVoiceMail.countryIso = null;
        newVoiceMail.id = long1;
        newVoiceMail.phoneNumber = string;
        newVoiceMail.cnapName = cursor.getString(cursor.getColumnIndexOrThrow("cnap_name"));
        newVoiceMail.numberPresentation = cursor.getInt(cursor.getColumnIndexOrThrow("presentation"));
        newVoiceMail.simId = cursor.getInt(cursor.getColumnIndexOrThrow("sim_id"));
        return newVoiceMail;
    }

    /**
     * Builds the projection the two converters read from. Each schema threshold adds one column:
     * 16 columns below 502, 17 at 502 and 18 from 503 on.
     */
    public static String[] getCallLogColumns() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("_id");
        list.add("number");
        list.add("voicemail_uri");
        list.add("presentation");
        list.add("subscription_component_name");
        list.add("subscription_id");
        list.add("transcription");
        list.add("countryiso");
        list.add("date");
        list.add("normalized_number");
        list.add("sec_rallator");
        list.add("sim_id");
        list.add("cnap_name");
        list.add("fenmevan");
        list.add("sec_stir_shaken");
        list.add("sec_screen_call");
        final int dbVersion = ParcelUtils.getCallLogDbVersion();
        if (dbVersion >= 502) {
            list.add("sec_icc_id");
        }
        if (dbVersion >= 503) {
            list.add("sec_quantum_encryption");
        }
        return list.toArray(new String[0]);
    }

    /**
     * Turns the bundle into a selection and hands it to processQuery, with s as the search text
     * and s2 as the sort order.
     */
    public final DataCursor getAllCallLogs(final String s, final String s2, final CallLogsBundle callLogsBundle) {
        Logger2.info("CallLogsProviderDataSource", "getAllCallLogs param " + s + " " + s2 + " " + callLogsBundle.toString());
        this.selectionBuilder.getClass();
        final String buildQuery = CallLogQueryBuilder.buildQuery(callLogsBundle);
        final StringBuilder sb = new StringBuilder(buildQuery);
        return this.processQuery(this.resolver, s, sb, s2);
    }

    /**
     * Counts the rows matching selection s and projects only _id. A null cursor or any exception
     * gives 0, and try-with-resources closes the cursor.
     */
    public final int getCallLogCount(final String s) {
        int count = 0;
        final String s2 = "_id";
        try (final Cursor query = this.resolver.query(CallLogContract.CALL_LOG_URI, new String[]{s2}, s, (String[])null, (String)null)) {
            if (query != null) {
                count = query.getCount();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return count;
    }

    public final ArrayList getCallLogIds(final String s) {
        final ArrayList<Long> list = new ArrayList<Long>();
        final String s2 = "_id";
        try (final Cursor query = this.resolver.query(CallLogContract.CALL_LOG_URI, new String[]{s2}, s, (String[])null, (String)null)) {
            if (query != null) {
                // Index 0 is _id, the only projected column. If the query fails partway, the ids
                // read so far are still returned.
                while (query.moveToNext()) {
                    list.add(query.getLong(0));
                }
            }
        }
        catch (Exception ex) {
            Logger2.error("CallLogsProviderDataSource", "Exception raised during get CallLog Ids.");
        }
        return list;
    }

    /**
     * Queries the plain call log URI with the caller's selection, arguments and sort order; a
     * failed or null query returns null.
     */
    public final DataCursor getCallLogs(final String str, final String[] args, final String str2) {
        Logger2.info("CallLogsProviderDataSource", "getCallLogs param " + str + " " + Arrays.toString(args) + " " + str2);
        this.selectionBuilder.getClass();
        final String[] columns = CallLogQueryBuilder.getColumns();
        final Cursor query;
        try {
            query = this.resolver.query(CallLogContract.CALL_LOG_URI, columns, str, args, str2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (query == null) {
            return null;
        }
        DataCursor dataCursor = null;
        try {
            // If wrapping or counting fails, the raw cursor is closed so it does not leak;
            // dataCursor stays null when the wrapper itself was not built.
            dataCursor = new DataCursor(query, new CursorMapper(1, false));
            Logger2.info("CallLogsProviderDataSource", "getCallLogs count " + dataCursor.cursor.getCount());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            query.close();
        }
        return dataCursor;
    }

    /**
     * Each call makes its own subject and observer. new Handler() binds to the calling thread's
     * Looper, so that thread must have one. The two dispatchers built with the same observer run
     * on subscribe and when the stream ends or is cancelled. A PublishSubject does not replay, so
     * changes made before subscription are not seen, and LATEST keeps only the newest event when
     * the subscriber falls behind.
     */
    public final Flowable listenChange() {
        final PublishSubject eventSink = PublishSubject.create();
        final CallLogChangeObserver handler2 = new CallLogChangeObserver(new Handler(), eventSink, 3);
        Logger2.info("CallLogsProviderDataSource", "listenChange - start");
        return eventSink.doOnSubscribe(new CallbackDispatcher(this, 7, handler2)).doFinally(new DispatchRunnable(this, 8, handler2)).doOnError(new Mapper(eventSink, 2)).toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Writes an empty string to sec_note_id on the one row whose _id equals l, with l bound as a
     * selection argument. Returns the number of rows changed, or 0 if the update throws.
     */
    public final int markCallNoteFieldEmpty(final long l) {
        Logger2.info("CallLogsProviderDataSource", "markCallNoteFieldEmpty callId: " + l);
        final String[] array = {String.valueOf(l)};
        int update = 0;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("sec_note_id", "");
        try {
            update = this.resolver.update(CallLogContract.CALL_LOG_URI, contentValues, "_id = ? ", array);
            return update;
        }
        catch (Exception ex) {
            Logger2.errorWithException(ex, "CallLogsProviderDataSource", "Exception raised during update CallLog entry!! ");
            return update;
        }
    }

    /**
     * Sets sec_record to null on the listed ids. The elements must be CharSequences for
     * String.join, so ["3", "7"] gives _id in (3,7). Returns true when at least one row changed;
     * provider exceptions are not caught.
     */
    public final boolean clearRecordFlags(final ArrayList c) {
        final ContentValues contentValues = new ContentValues(1);
        contentValues.putNull("sec_record");
        return this.resolver.update(CallLogContract.CALL_LOG_URI, contentValues, "_id in (" + String.join(",", c) + ")", null) > 0;
    }

    public final int markScreenCallsRead(final int n, final String s) {
        final Uri build = Uri.parse(String.format(Locale.getDefault(), "content://%d@logs/call", n)).buildUpon().appendQueryParameter("allow_voicemails", "true").build();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("new", 0);
        contentValues.put("is_read", 1);
        CallLogQueryBuilder.INSTANCE.getClass();
        final StringBuilder sb = new StringBuilder("new = 1 AND type = 1 AND sec_screen_call = 'screencall;autopickupreply' AND is_read != 1");
        if (!TextUtils.isEmpty((CharSequence)s)) {
            sb.append(" AND ");
            sb.append(s);
        }
        return this.resolver.update(build, contentValues, sb.toString(), (String[])null);
    }

    /**
     * Uses the same URI and values as markScreenCallsRead, but over new rows whose type is 3 or
     * 1250; s is joined with AND in the same way.
     */
    public final int markNewCallsRead(final int n, final String s) {
        final Uri build = Uri.parse(String.format(Locale.getDefault(), "content://%d@logs/call", n)).buildUpon().appendQueryParameter("allow_voicemails", "true").build();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("new", 0);
        contentValues.put("is_read", 1);
        final StringBuilder sb = new StringBuilder("new = 1 AND type IN (3,1250)");
        if (!TextUtils.isEmpty((CharSequence)s)) {
            sb.append(" AND ");
            sb.append(s);
        }
        return this.resolver.update(build, contentValues, sb.toString(), (String[])null);
    }

    public final DataCursor processQuery(final ContentResolver contentResolver, final String s, final StringBuilder sb, final String s2) {
        Logger2.info("CallLogsProviderDataSource", "processQuery param " + s + " " + sb + " " + s2);
        // Null or blank search text selects the plain call log URI. Otherwise the trimmed text
        // becomes a path segment of the search URI, so "  ann " queries CALL_LOG_SEARCH_URI/ann.
        final String trimmed = (TextUtils.isEmpty((CharSequence)s) ? "" : s).trim();
        Uri uri;
        if (TextUtils.isEmpty((CharSequence)trimmed)) {
            uri = CallLogContract.CALL_LOG_URI;
        }
        else {
            uri = CallLogContract.CALL_LOG_SEARCH_URI.buildUpon().appendPath(trimmed).build();
        }
        // Deleted rows are always excluded by appending this clause to whatever selection the
        // caller built.
        sb.append(" AND ");
        sb.append("deleted!=1");
        String builder;
        if (sb.length() <= 0) {
            builder = null;
        }
        else {
            builder = sb.toString();
        }
        this.selectionBuilder.getClass();
        final String[] columns = CallLogQueryBuilder.getColumns();
        final Cursor query;
        try {
            query = contentResolver.query(uri, columns, builder, null, s2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (query == null) {
            return null;
        }
        DataCursor dataCursor = null;
        try {
            // If wrapping fails, the raw cursor is closed, as in getCallLogs.
            dataCursor = new DataCursor(query, new CursorMapper(15, false));
            Logger2.info("CallLogsProviderDataSource", "processQuery count " + dataCursor.cursor.getCount());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            query.close();
        }
        return dataCursor;
    }

    /**
     * An empty list returns 0 without calling the provider. Otherwise each element is mapped to
     * text and the results are joined with commas into an _id in (...) selection. The deleted
     * count is logged through sendStackTraceLog and returned, and exceptions from delete are not
     * caught.
     */
    public final int removeCallLogs(final List list) {
        if (list.size() <= 0) {
            return 0;
        }
        Logger2.info("CallLogsProviderDataSource", "removeCallLogs id " + Arrays.toString(list.toArray()));
        final int delete = this.resolver.delete(CallLogContract.CALL_LOG_URI, "_id in (" + list.stream().map(new CursorMapper(0, false)).collect(Collectors.joining(",")) + ")", (String[])null);
        ParcelUtils.sendStackTraceLog(this.resolver, "removeCallLogs :" + delete);
        return delete;
    }

    /**
     * Writes s2 to sec_memo on rows matching selection s; this is the column CallLogEntryMapper
     * reads as logMemo. Failures are logged and dropped, so callers get no result.
     */
    public final void updateTag(final String s, final String s2) {
        Logger2.info("CallLogsProviderDataSource", "updateTag selection: " + s + " tag: " + s2);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("sec_memo", s2);
        try {
            this.resolver.update(CallLogContract.CALL_LOG_URI, contentValues, s, (String[])null);
        }
        catch (Exception ex) {
            Logger2.error("CallLogsProviderDataSource", "Exception raised during update tag.");
        }
    }
}
