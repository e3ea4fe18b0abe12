/*
 * Backs up call log rows and memo tag rows as JSON records, and restores them into the call log
 * provider. Each record's key is a one-letter prefix plus the row's _id. addKeyAndDate registers a
 * key for every row. backupRecord takes a list of such keys, queries those rows back and writes
 * one record per row, with its key stored under TYPE. restoreRecord reads every record, sorts them
 * by prefix, inserts call logs that pass duplicate checks, then restores tags or spreads existing
 * memos, and finally sends batched usage-feedback updates for qualifying outgoing calls. Backup
 * and restore check the BackupWriter's isSet flag throughout; when it is set they stop and return
 * false.
 */
package com.samsung.android.dialer.backup;

import app.backup2.BackupHandler;
import app.backup2.BackupWriter;
import app.backup2.RestoreEntry;
import app.callbacks4.OnRefreshListener;
import app.Logger2;
import app.filter.ContactInfo;
import calllog4.CallLogsCommonModel;
import app.data.constants.CallLogContract;
import app.dialer.util.ColorUtils;
import app.sim2.FeatureProvider;
import app.sim2.SimModel;
import app.storage2.FileTool;
import app.factory3.CommonUtils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class for calllog backup/restore
 */
public class CallLogBNRClientImpl implements BackupHandler {

    private static final String TAG = "CallLogBNRClientImpl";
    /**
     * Prefix put before a call log row's _id to form its backup key, so row 12 becomes "C12";
     * backupRecord and restoreRecord sort keys and records by it.
     */
    public static final String ID_MAKER_CALLLOG = "C";
    /**
     * Prefix for rows from SEC_MEMO_URI, so tag row 3 becomes "T3".
     */
    public static final String ID_MAKER_TAG = "T";
    /**
     * JSON property in which each backed-up record stores its full key; restoreRecord reads it to
     * sort and report records, then removes it before the values reach the provider.
     */
    public static final String TYPE = "TYPE";

    /**
     * Base call log columns written on backup and accepted on restore. Both methods copy this list
     * before appending device-dependent columns, so the shared list itself is never changed.
     */
    private static final ArrayList<String> CALLLOG_COLUMNS = new ArrayList(Arrays.asList(new String[]{
            "_id",
            "name",
            "date",
            "duration",
            "number",
            "post_dial_digits",
            "presentation",
            "type",
            "is_read",
            "new",
            "logtype",
            "m_subject",
            "m_content",
            "sec_msg_id",
            "sec_icc_id",
            "cnap_name",
            "cdnip_number",
            "service_type",
            "sec_memo",
            "sec_record",
            "fenmevan",
            "sec_screen_call",
            "sec_ringing_time",
            "sec_rtt",
            "subscription_component_name",
            "subscription_id"
    }));
    /**
     * Columns of a tag row; copied per call in the same way as the call log columns.
     */
    private static final ArrayList<String> TAG_COLUMNS = new ArrayList(Arrays.asList(new String[]{
            "_id",
            "number",
            "normalized_number",
            "e164_number",
            "countryiso",
            "sec_memo"
    }));
    /**
     * Insert target for restored call log rows: the call log URI with skip_frequent=true. Usage
     * for outgoing calls is gathered in frequentList instead and applied in batches at the end of
     * restoreRecord.
     */
    private static final Uri RESTORE_URI_WITH_SKIP_FREQUENT =
            CallLogContract.CALL_LOG_URI.buildUpon().appendQueryParameter(
                    "skip_frequent", "true").build();
    /**
     * Contacts usage-feedback endpoint. For each collected pair, restoreRecord appends the number
     * as a path segment and adds date and type=call query parameters.
     */
    private static final Uri USAGE_RESTORE_URI =
            Uri.parse("content://com.android.contacts/data/usagefeedback/phone_lookup");

    /**
     * Adds a key with the current time for every call log entry and tag
     *
     * @param context  Application context
     * @param listener Data storage access object
     * @return true on success, false on error
     */
    @Override
    public boolean addKeyAndDate(Context context, BackupWriter listener) {
        Logger2.info(TAG, "addKeyAndDate()");
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            // Only _id is needed. Each call log row yields key C<_id> stamped with the time at the
            // moment it is added, so stamps within one run can differ slightly.
            cursor = context.getContentResolver().query(CallLogContract.CALL_LOG_URI, new String[]{"_id"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String key = ID_MAKER_CALLLOG + cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    listener.addKeyWithDate(System.currentTimeMillis(), key);
                }
            }
            // Tag rows get keys T<_id>; a null cursor from either query just skips that kind of
            // row.
            cursor2 = context.getContentResolver().query(CallLogContract.SEC_MEMO_URI, new String[]{"_id"}, null, null, null);
            if (cursor2 != null) {
                while (cursor2.moveToNext()) {
                    String key = ID_MAKER_TAG + cursor2.getString(cursor2.getColumnIndexOrThrow("_id"));
                    listener.addKeyWithDate(System.currentTimeMillis(), key);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
    }

    @Override
    public void backupCompleted(Context context) {
        Logger2.info(TAG, "backupCompleted()");
    }

    @Override
    public void backupFailed(Context context) {
        Logger2.info(TAG, "backupFailed()");
    }

    /**
     * Back up the call log entries and tags whose keys are in the list
     *
     * @param context  Application context
     * @param listener Data storage access object
     * @param list     Keys of the items for backup
     * @return Return true if backup success otherwise return false
     */
    @Override
    public boolean backupRecord(Context context, BackupWriter listener, ArrayList<String> list) {
        Logger2.info(TAG, "backupRecord()");
        ArrayList<String> callLogIds = new ArrayList();
        ArrayList<String> callLogColumns = new ArrayList<>(CALLLOG_COLUMNS);
        ArrayList<String> tagIds = new ArrayList();
        ArrayList<String> tagColumns = new ArrayList(TAG_COLUMNS);

        // sim_id is backed up only on multi-SIM models, the same rule restoreRecord applies; data1
        // to data4 are always added.
        if (((SimModel) CommonUtils.createDecoratedPeService()).isMultiSimModel()) {
            callLogColumns.add("sim_id");
        }
        callLogColumns.add("data1");
        callLogColumns.add("data2");
        callLogColumns.add("data3");
        callLogColumns.add("data4");
        String[] callLogProjection = (String[]) callLogColumns.toArray(new String[callLogColumns.size()]);
        String[] tagProjection = (String[]) tagColumns.toArray(new String[0]);
        // Keys are split by prefix and any other key is ignored; for example, [C12, T3, C7] gives
        // call log ids [12, 7] and tag id [3].
        for (String str : list) {
            if (str.startsWith(ID_MAKER_CALLLOG)) {
                callLogIds.add(str.replace(ID_MAKER_CALLLOG, ""));
            } else if (str.startsWith(ID_MAKER_TAG)) {
                tagIds.add(str.replace(ID_MAKER_TAG, ""));
            }
        }
        // One timestamp is shared by every record written in this call.
        long currentTimeMillis = System.currentTimeMillis();
        // isSet is treated as cancellation. It is checked once before querying and again before
        // each row.
        if (listener.isSet()) {
            Logger2.warn(TAG, "backup is canceled");
            return false;
        }
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            // Arrays.toString gives "[12, 7]", and swapping the brackets turns it into the
            // selection _id in (12, 7). The date DESC order writes the newest rows first.
            cursor = context.getContentResolver().query(CallLogContract.CALL_LOG_URI, callLogProjection,
                    "_id in " +
                            Arrays.toString(callLogIds.toArray()).replace("[", "(").replace("]", ")"),
                    null, "date DESC");
            cursor2 = context.getContentResolver().query(CallLogContract.SEC_MEMO_URI, tagProjection,
                    "_id in " +
                            Arrays.toString(tagIds.toArray()).replace("[", "(").replace("]", ")"), null, null);
            // The backup is reported as failed only when both queries return null; an empty cursor
            // still counts as success.
            if (cursor != null || cursor2 != null) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (listener.isSet()) {
                            Logger2.warn(TAG, "backup is canceled");
                            return false;
                        }
                        String key = ID_MAKER_CALLLOG + cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        // The record object built from the row's projected columns gets the key
                        // under TYPE, so restore can tell call logs from tags.
                        JSONObject jsonObject = com.bumptech.glide.d_2.U(cursor, callLogProjection);
                        jsonObject.put(TYPE, key);
                        listener.addRecord(currentTimeMillis, key, jsonObject.toString());
                    }
                }
                if (cursor2 != null) {
                    while (cursor2.moveToNext()) {
                        if (listener.isSet()) {
                            Logger2.warn(TAG, "backup is canceled");
                            return false;
                        }
                        String key = ID_MAKER_TAG + cursor2.getString(cursor2.getColumnIndexOrThrow("_id"));
                        JSONObject jsonObject = com.bumptech.glide.d_2.U(cursor2, tagProjection);
                        jsonObject.put(TYPE, key);
                        listener.addRecord(currentTimeMillis, key, jsonObject.toString());
                    }
                }
                return true;
            }
            Logger2.warn(TAG, "no record and tag");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
    }

    /**
     * Data storage medium initialize
     *
     * @param context   Application context
     * @param listener1 Registered Listener that will be invoked after initialize process done
     */
    @Override
    public void initialize(Context context, OnRefreshListener listener1) {
        Logger2.info(TAG, "initialize()");
        // No storage setup happens here; the listener is called back right away.
        listener1.onRefresh();
    }

    /**
     * Returns whether the device is ready to backup data
     *
     * @param context Application context
     * @return Return true if backup ready otherwise return false
     */
    @Override
    public boolean isBackupPrepare(Context context) {
        Logger2.info(TAG, "isBackupPrepare()");
        // No device check is made; backup is always reported as ready.
        return true;
    }

    /**
     * Reports whether the call log already holds a row with the same date, number and type. For
     * log types 200 and 300 with a non-null sec_msg_id, the sec_msg_id must match too. duration is
     * only checked for null and is not used in the query; a null date or duration gives false. A
     * query error is printed and treated as not duplicate, so the caller goes on to insert.
     */
    public boolean isDuplicated(Context context, Long date, String number, String type, Long duration, int logtype, String sec_msg_id) {
        if (date == null || duration == null) {
            return false;
        }
        String selection = "date= ? AND number = ? AND type = ? ";
        String[] args = {String.valueOf(date), number, type};
        // Log types 200 and 300 must also match on sec_msg_id
        if (sec_msg_id != null && (logtype == 200 || logtype == 300)) {
            args = new String[]{String.valueOf(date), number, type, sec_msg_id};
            selection = "date= ? AND number = ? AND type = ? AND sec_msg_id = ? ";
        }

        try {
            Cursor cursor2 = context.getContentResolver().query(CallLogContract.CALL_LOG_URI, new String[]{"_id"}, selection, args, null);
            if (cursor2 != null) {
                try {
                    // One matching row is enough. On every path the cursor is closed, and a
                    // failure while closing is attached as suppressed to the original throwable.
                    if (cursor2.getCount() > 0) {
                        // Call log already exists, no need to insert
                        cursor2.close();
                        return true;
                    }
                } catch (Throwable th) {
                    try {
                        cursor2.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                    throw th;
                }
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same check as isDuplicated for rows whose number gets blanked: it matches on presentation
     * instead of number and takes date as the raw string value. A null duration gives false
     * without querying, and query errors also give false.
     */
    public boolean isDuplicatedForSpecialNumber(Context context, String date, Integer presentation, String type, Integer duration, int logtype, String sec_msg_id) {

        if (duration == null) {
            return false;
        }
        String selection = "date=? AND presentation=? AND type=?";
        String[] args = {date, Integer.toString(presentation), type};

        // Log types 200 and 300 must also match on sec_msg_id
        if (sec_msg_id != null && (logtype == 200 || logtype == 300)) {
            args = new String[]{date, Integer.toString(presentation), type, sec_msg_id};
            selection = "date=? AND presentation=? AND type=? AND sec_msg_id = ? ";

        }
        try {
            Cursor cursor2 = context.getContentResolver().query(CallLogContract.CALL_LOG_URI, new String[]{"_id"}, selection, args, null);
            if (cursor2 != null) {
                try {
                    if (cursor2.getCount() > 0) {
                        // Call log already exists, no need to insert
                        cursor2.close();
                        return true;
                    }
                } catch (Throwable th) {
                    try {
                        cursor2.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                    throw th;
                }
            }
            if (cursor2 != null) {
                cursor2.close();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns whether the device is ready to restore data
     *
     * @param context Application context
     * @param bundle  Data to be transferred via Bundle Data
     * @return Return true if restore ready otherwise return false
     */
    @Override
    public boolean isRestorePrepare(Context context, Bundle bundle) {
        Logger2.info(TAG, "isRestorePrepare()");
        // No check of the bundle is made; restore is always reported as ready.
        return true;
    }

    @Override
    public void restoreCompleted(Context context, ArrayList<String> list) {
        Logger2.info(TAG, "restoreCompleted()");
    }

    @Override
    public void restoreFailed(Context context, ArrayList<String> list) {
        Logger2.info(TAG, "restoreFailed()");
    }

    /**
     * Restore call log entries and tags from the backup records
     *
     * @param context  Application context
     * @param apk      Readers over the backup records
     * @param i        Unused
     * @param listener Data storage access medium
     * @return Return true if restore success otherwise return false
     */
    @Override
    public boolean restoreRecord(Context context, RestoreEntry apk, long i, BackupWriter listener) {
        Logger2.info(TAG, "restoreRecord()");
        FeatureProvider service = CommonUtils.createDecoratedPeService();
        ArrayList<String> callLogColumns = new ArrayList<>(CALLLOG_COLUMNS);
        ArrayList<String> tagColumns = new ArrayList<>(TAG_COLUMNS);
        // Restore accepts one column more than backup projects: sec_line_status.
        callLogColumns.add("sec_line_status");
        // Shared across every record of this restore and passed to fillContactValues each time.
        HashMap<String, ContactInfo> contactMap = new HashMap<>();
        CallLogsCommonModel dataModel = (CallLogsCommonModel) decorator.Decorator.decorate(new app.providers.ServiceSupplier(16));
        if (((SimModel) service).isMultiSimModel()) {
            callLogColumns.add("sim_id");
        }
        callLogColumns.add("data1");
        callLogColumns.add("data2");
        callLogColumns.add("data3");
        callLogColumns.add("data4");
        // Cancellation is checked before any record is read.
        if (listener.isSet()) {
            Logger2.warn(TAG, "restore is canceled");
            return false;
        }
        try {
            ArrayList<JSONObject> callLogRecords = new ArrayList<>();
            ArrayList<JSONObject> tagRecords = new ArrayList<>();
            ArrayList<Pair<String, String>> frequentList = new ArrayList<>();
            boolean hasTag = false;
            // Drains every JsonReader in apk. When the current reader has no more elements it is
            // closed and, while index differs from count, the next reader is taken and its array
            // opened. The loop ends when no reader is set or the last one is exhausted.
            while (true) {
                boolean hasNext = false;
                if (apk.reader != null) {
                    hasNext = true;
                    try {
                        hasNext = apk.reader.hasNext();
                        if (!hasNext) {
                            // Current reader is exhausted, continue with the next one
                            apk.reader.close();
                            if (apk.index != apk.count) {
                                List readers = apk.readers;
                                int index = apk.index;
                                // The old index is used to fetch the reader and then moves on by
                                // one; for example, index 1 of count 3 loads readers[1] and leaves
                                // index at 2.
                                apk.index = index + 1;
                                apk.reader = (JsonReader) readers.get(index);
                                apk.reader.beginArray();
                                hasNext = true;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (!hasNext) {
                    break;
                }
                // Each element is one JSON record, and its TYPE value decides which list it joins.
                // A record without TYPE makes getString throw, which ends the restore with false.
                JSONObject record = FileTool.readJsonObject(apk.reader);
                if (record.getString(TYPE).contains(ID_MAKER_CALLLOG)) {
                    callLogRecords.add(record);
                } else if (record.getString(TYPE).contains(ID_MAKER_TAG)) {
                    tagRecords.add(record);
                    // hasTag ends up true exactly when tagRecords is non-empty.
                    if (!hasTag) {
                        hasTag = true;
                    }
                }
            }

            // Buffers service_type 10250 rows until the next 10200 row, which decides whether they
            // are written. The buffer is cleared after each 10200 row, whether or not its rows
            // were inserted.
            ArrayList<ContentValues> switchCallList = new ArrayList<>();
            for (int index = 0; index < callLogRecords.size(); index++) {
                // Cancellation here throws, so the outer catch returns false; rows already
                // inserted stay in the provider.
                if (listener.isSet()) {
                    throw new Exception("Restore is canceled");
                }
                JSONObject jsonObject = callLogRecords.get(index);
                // The key is reported to the writer before the row is checked, so rows later
                // skipped as duplicates are still reported.
                if (jsonObject.has(TYPE)) {
                    listener.addKey(jsonObject.getString(TYPE));
                }
                jsonObject.remove(TYPE);
                // The copy without _id lets the provider assign a new id instead of the backed-up
                // one.
                JSONObject copy = new JSONObject(jsonObject.toString());
                copy.remove("_id");
                ContentValues values = com.bumptech.glide.d_2.s(copy.toString(), callLogColumns);
                // A record lacking sec_icc_id takes the subscription_id value instead; if neither
                // is present, the value stays null.
                if (values.getAsString("sec_icc_id") == null) {
                    values.put("sec_icc_id", values.getAsString("subscription_id"));
                }
                // Rows with no service_type, or with one other than 10250 and 10200, go through
                // insertCallLog one by one.
                if (values.containsKey("service_type")) {
                    Integer asInteger = values.getAsInteger("service_type");
                    // Entries of type 10250 are collected and inserted together with the following 10200 entry
                    if (asInteger != null && asInteger == 10250) {
                        switchCallList.add(values);
                    } else if (asInteger != null && asInteger == 10200) {
                        insertCallLogSwitchCall(context, contactMap, dataModel, frequentList, switchCallList, values);
                        switchCallList.clear();
                    } else {
                        insertCallLog(context, contactMap, dataModel, frequentList, values);
                    }
                } else {
                    insertCallLog(context, contactMap, dataModel, frequentList, values);
                }
            }
            // When tags were restored, each is inserted into SEC_MEMO_URI and its memo is pushed
            // onto matching call log rows. Without any tags, memos already in the call log are
            // spread across rows that share a number.
            if (hasTag) {
                for (int index = 0; index < tagRecords.size(); index++) {
                    if (listener.isSet()) {
                        throw new Exception("Restore is canceled");
                    }
                    JSONObject jsonObject = tagRecords.get(index);
                    if (jsonObject.has(TYPE)) {
                        listener.addKey(jsonObject.getString(TYPE));
                    }
                    jsonObject.remove(TYPE);
                    JSONObject copy = new JSONObject(jsonObject.toString());
                    copy.remove("_id");
                    ContentValues tagValues = com.bumptech.glide.d_2.s(copy.toString(), tagColumns);
                    // Each tag's memo is also copied onto call log rows whose number,
                    // normalized_number or e164_number matches the tag's own through LIKE; an
                    // empty normalized or e164 column matches nothing.
                    context.getContentResolver().insert(CallLogContract.SEC_MEMO_URI, tagValues);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("sec_memo", tagValues.getAsString("sec_memo"));
                    context.getContentResolver().update(CallLogContract.CALL_LOG_URI, contentValues,
                            "number LIKE ? OR (normalized_number <> '' AND normalized_number LIKE ?) OR (e164_number <> '' AND e164_number LIKE ?)",
                            new String[]{tagValues.getAsString("number"),
                                    tagValues.getAsString("normalized_number"), tagValues.getAsString("e164_number")});
                }
            } else {
                // Rows are read oldest first, so for each number the newest row with a non-null
                // memo wins. For example, rows for 555 with memos "a" then "b" leave "b" in the
                // map, and every row numbered 555, including rows that had no memo, is then
                // updated to "b".
                HashMap<String, String> memoMap = new HashMap<>();
                String[] projection = {"sec_memo", "number"};
                try {
                    Cursor cursor = context.getContentResolver().query(CallLogContract.CALL_LOG_URI, projection, null, null, "date");
                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                String string = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                                if (string != null) {
                                    memoMap.put(cursor.getString(cursor.getColumnIndexOrThrow(projection[1])), string);
                                }
                            }
                        } catch (Throwable th) {
                            try {
                                cursor.close();
                            } catch (Throwable suppressed) {
                                th.addSuppressed(suppressed);
                            }
                            throw th;
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (memoMap.size() > 0) {
                    ContentValues contentValues2 = new ContentValues();
                    for (Map.Entry<String, String> entry : memoMap.entrySet()) {
                        contentValues2.put("sec_memo", entry.getValue());
                        // Matches the number exactly, unlike the LIKE matching used for restored
                        // tags.
                        context.getContentResolver().update(CallLogContract.CALL_LOG_URI, contentValues2, "number = ? ", new String[]{entry.getKey()});
                        contentValues2.clear();
                    }
                }
            }

            // Each collected (number, date) pair becomes an update on the usage-feedback URI whose
            // only value sets number to null.
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            ContentValues contentValues3 = new ContentValues();
            contentValues3.putNull("number");
            try {
                // With no qualifying outgoing calls there is nothing to send, and the method
                // returns true at once.
                if (frequentList.size() <= 0) {
                    return true;
                }
                for (Pair<String, String> pair : frequentList) {
                    operations.add(ContentProviderOperation.newUpdate(USAGE_RESTORE_URI.buildUpon().appendPath((String) pair.first).appendQueryParameter("date", (String) pair.second).appendQueryParameter("type", "call").build()).withValues(contentValues3).build());
                    // Operations are applied every 50 and once more for the rest: 120 pairs give
                    // batches of 50, 50 and 20.
                    if (operations.size() >= 50) {
                        context.getContentResolver().applyBatch("com.android.contacts", operations);
                        operations.clear();
                    }
                }

                if (operations.size() > 0) {
                    context.getContentResolver().applyBatch("com.android.contacts", operations);
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            return true;
        } catch (Exception e5) {
            e5.printStackTrace();
            return false;
        }
    }

    /**
     * Inserts one row when checkAndUpdateCallLogValue returns values; a null result skips the row.
     */
    private void insertCallLog(Context context, HashMap<String, ContactInfo> contactMap, CallLogsCommonModel dataModel, ArrayList<Pair<String, String>> frequentList, ContentValues contentValues) {
        ContentValues checkBeforeInsert = checkAndUpdateCallLogValue(context, contentValues, contactMap, dataModel, frequentList);
        if (checkBeforeInsert != null) {
            context.getContentResolver().insert(RESTORE_URI_WITH_SKIP_FREQUENT, checkBeforeInsert);
        }
    }

    /**
     * Writes a 10200 row together with the buffered 10250 rows, using the same two branches as
     * checkAndUpdateCallLogValue, but the choice depends on the 10200 row alone. In the
     * presentation branch every row's number is blanked and no contact data is filled. In the
     * numbered branch every row gets contact values, and only the 10200 row can add a usage pair.
     * If neither branch applies, nothing is written.
     */
    private void insertCallLogSwitchCall(Context context, HashMap<String, ContactInfo> contactMap, CallLogsCommonModel dataModel, ArrayList<Pair<String, String>> frequentList, ArrayList<ContentValues> switchCallList, ContentValues contentValues) {
        boolean hasDurationColumn = contentValues.containsKey("date") && contentValues.containsKey("duration");
        // hasNumber also requires both date and duration, so a row with a number but no duration
        // takes neither branch.
        boolean hasNumber = contentValues.containsKey("number") && hasDurationColumn;
        Integer asInteger = contentValues.getAsInteger("presentation");
        if (CallLogContract.isVoicemailType(asInteger) && hasDurationColumn &&
                !isDuplicatedForSpecialNumber(context, contentValues.getAsString("date"), asInteger, contentValues.getAsString("type"),
                        contentValues.getAsInteger("duration"), contentValues.getAsInteger("logtype"), contentValues.getAsString("sec_msg_id"))) {
            Iterator<ContentValues> it = switchCallList.iterator();
            while (it.hasNext()) {
                ContentValues next = it.next();
                next.put("number", "");
                context.getContentResolver().insert(RESTORE_URI_WITH_SKIP_FREQUENT, next);
            }
            contentValues.put("number", "");
            context.getContentResolver().insert(RESTORE_URI_WITH_SKIP_FREQUENT, contentValues);
        } else if (hasNumber && !isDuplicated(context, contentValues.getAsLong("date"), contentValues.getAsString("number"), contentValues.getAsString("type"),
                contentValues.getAsLong("duration"), contentValues.getAsInteger("logtype"), contentValues.getAsString("sec_msg_id"))) {
            Iterator<ContentValues> it2 = switchCallList.iterator();
            while (it2.hasNext()) {
                ContentValues next = it2.next();
                dataModel.fillContactValues(next, contactMap);
                context.getContentResolver().insert(RESTORE_URI_WITH_SKIP_FREQUENT, next);
            }
            dataModel.fillContactValues(contentValues, contactMap);
            context.getContentResolver().insert(RESTORE_URI_WITH_SKIP_FREQUENT, contentValues);
            if (needToUpdateFrequentContacts(contentValues)) {
                frequentList.add(new Pair<>(contentValues.getAsString("number"), contentValues.getAsString("date")));
            }
        }
    }

    /**
     * Decides whether a restored row counts for contact usage. It needs a non-zero contactid, a
     * non-empty number and type 2. For the listed log types the duration must also be above zero.
     * For example, type 2 with logtype 100 and duration 0 gives false, while logtype 200 with
     * duration 0 gives true; a null logtype counts as qualifying.
     */
    private boolean needToUpdateFrequentContacts(ContentValues contentValues) {
        Integer contactId = contentValues.getAsInteger("contactid");
        if (contactId == null || contactId.intValue() == 0 || TextUtils.isEmpty(contentValues.getAsString("number"))) {
            return false;
        }
        Integer callType = contentValues.getAsInteger("type");
        if (callType == null || callType.intValue() != 2) {
            return false;
        }
        Integer logType = contentValues.getAsInteger("logtype");
        // For these log types only calls with a duration count
        if (logType != null && (logType.intValue() == 100 || logType.intValue() == 1000
                || logType.intValue() == 150 || logType.intValue() == 500 || logType.intValue() == 1050
                || logType.intValue() == 800 || logType.intValue() == 1150
                || logType.intValue() == 1450 || logType.intValue() == 110
                || logType.intValue() == 1400)) {
            return contentValues.getAsInteger("duration").intValue() > 0;
        }
        return true;
    }

    /**
     * Returns the values to insert, or null. Contact values are filled before any check, even on
     * rows that then return null. If isVoicemailType accepts the presentation, date and duration
     * exist and no row matches on presentation, the number is blanked. Otherwise a row with
     * number, date and duration that is not a duplicate is kept as it is and may add a (number,
     * date) pair to frequentList.
     */
    private ContentValues checkAndUpdateCallLogValue(Context context, ContentValues contentValues, HashMap<String, ContactInfo> map, CallLogsCommonModel dataModel, ArrayList<Pair<String, String>> frequentList) {
        boolean hasDurationColumn = contentValues.containsKey("date") && contentValues.containsKey("duration");
        boolean hasNumber = contentValues.containsKey("number") && hasDurationColumn;
        Integer asInteger = contentValues.getAsInteger("presentation");
        dataModel.fillContactValues(contentValues, map);
        if (CallLogContract.isVoicemailType(asInteger) && hasDurationColumn &&
                !isDuplicatedForSpecialNumber(context, contentValues.getAsString("date"), asInteger, contentValues.getAsString("type"),
                        contentValues.getAsInteger("duration"), contentValues.getAsInteger("logtype"), contentValues.getAsString("sec_msg_id"))) {

            contentValues.put("number", "");
            return contentValues;
        } else if (hasNumber && !isDuplicated(context, contentValues.getAsLong("date"), contentValues.getAsString("number"), contentValues.getAsString("type"),
                contentValues.getAsLong("duration"), contentValues.getAsInteger("logtype"), contentValues.getAsString("sec_msg_id"))) {

            if (needToUpdateFrequentContacts(contentValues)) {
                frequentList.add(new Pair<>(contentValues.getAsString("number"), contentValues.getAsString("date")));
            }
            return contentValues;
        }

        // Rows found to be duplicates, rows missing date or duration, and rows without a number
        // outside the presentation branch all end here.
        return null;
    }
}
