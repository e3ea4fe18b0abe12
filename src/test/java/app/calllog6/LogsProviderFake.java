/*
 * Stands in for the call log provider in Robolectric tests. onCreate builds one calls table in an
 * in-memory SQLite database. addCall and numbers let a test seed and read that table directly,
 * while query, update and delete answer content URIs against the same table. Only URIs whose first
 * path segment is call or calls, with or without a numeric id after it, reach the table, and the
 * id narrows the caller's selection to that row. insert writes any URI's values into the table.
 */
package app.calllog6;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * The device's call log provider ("logs" authority, content://logs/call; or the platform's content://call_log/calls)
 * as the call log code reads it: one table with
 * the columns the list, detail and delete queries name, in an in-memory database. Other paths answer an empty cursor.
 */
public class LogsProviderFake extends ContentProvider {
    /**
     * The columns get no declared type, so SQLite keeps each value with the type it was given;
     * only the columns named in NUMERIC_DEFAULTS get a default, and the rest stay NULL unless set.
     */
    private static final String[] COLUMNS = {"number", "presentation", "post_dial_digits", "date", "duration", "type",
        "features", "subscription_component_name", "subscription_id", "phone_account_address", "name", "numbertype",
        "numberlabel", "countryiso", "voicemail_uri", "is_read", "geocoded_location", "lookup_uri", "matched_number",
        "normalized_number", "photo_id", "photo_uri", "formatted_number", "call_screening_app_name", "block_reason",
        "subject", "priority", "composer_photo_uri", "uuid", "preferred_display_name", "asserted_display_name", "sim_id",
        "messageid", "logtype", "contactid", "m_subject", "m_content", "e164_number", "cnap_name", "cdnip_number",
        "service_type", "cityid", "fname", "lname", "bname", "sec_custom1", "sec_custom2", "photoring_uri", "spam_report",
        "sec_record", "fenmevan", "sec_rallator", "sec_rtt", "sec_memo", "sec_cmc_device", "sec_ringing_time",
        "sec_places_info", "sec_stir_shaken", "data1", "data2", "data3", "data4", "sec_3rd_end_call", "sec_screen_call",
        "sec_note_id", "sec_msg_id", "new", "deleted", "account_id", "sec_account_id", "last_modified", "via_number",
        "call_id", "sec_is_cmc", "reject_flag", "country_code", "frequent", "address", "sp_type", "dormant_set",
        "sec_conference", "sec_video_call_type"};
    /**
     * Space-separated pairs of column name and default, read two tokens at a time by onCreate, so
     * a default must be a single token. Without deleted's default of 0, rows from addCall would
     * hold NULL there, and numbers() would skip them, because NULL != 1 is not true in SQL.
     */
    private static final String NUMERIC_DEFAULTS = "presentation 1 features 0 is_read 1 logtype 100 new 0 deleted 0 "
        + "duration 0 sim_id 0 subscription_id 0 contactid 0 photo_id 0 numbertype 0 service_type 0 priority 0 "
        + "block_reason 0 spam_report 0 sec_rtt 0 post_dial_digits ''";

    /**
     * Set in onCreate, so it stays null until the provider has been set up; each provider instance
     * has its own database.
     */
    private SQLiteDatabase db;

    /** Registers the provider for the "logs" authority and returns it. */
    public static LogsProviderFake install() {
        // setupContentProvider creates the instance, attaches it under the authority and calls
        // onCreate, so the returned fake already has its table.
        return Robolectric.setupContentProvider(LogsProviderFake.class, "logs");
    }

    /** Registers the provider for the platform's call log authority (content://call_log/calls) and returns it. */
    public static LogsProviderFake installPlatform() {
        return Robolectric.setupContentProvider(LogsProviderFake.class, android.provider.CallLog.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, which lasts only as long as this object holds
        // it.
        db = SQLiteDatabase.create(null);
        // AUTOINCREMENT makes ids grow from 1 and keeps a deleted row's id from being reused;
        // addCall and insert return these ids.
        StringBuilder sql = new StringBuilder("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        String[] defaults = NUMERIC_DEFAULTS.split(" ");
        for (String column : COLUMNS) {
            sql.append(", ").append(column);
            // Checks every even index for the column's name; for example is_read matches the pair
            // "is_read 1", so the table gets "is_read DEFAULT 1".
            for (int i = 0; i < defaults.length; i += 2) {
                if (defaults[i].equals(column)) {
                    sql.append(" DEFAULT ").append(defaults[i + 1]);
                }
            }
        }
        db.execSQL(sql.append(')').toString());
        return true;
    }

    /** Adds one call log row (number, CallLog.Calls type, date in millis, duration in seconds); returns its id. */
    public long addCall(String number, int type, long date, long duration) {
        // Only these seven columns are set; every other column takes its default or stays NULL.
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("normalized_number", number);
        values.put("type", type);
        values.put("date", date);
        values.put("duration", duration);
        values.put("countryiso", "KR");
        values.put("last_modified", date);
        return db.insert("calls", null, values);
    }

    /** The numbers of the rows left (not marked deleted), newest first. */
    public List<String> numbers() {
        List<String> numbers = new java.util.ArrayList<>();
        // try-with-resources closes the cursor even if reading fails; ordering by date puts the
        // latest call first, matching the recents list.
        try (Cursor cursor = db.rawQuery("SELECT number FROM calls WHERE deleted != 1 ORDER BY date DESC", null)) {
            while (cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
        }
        return numbers;
    }

    private static boolean isCalls(Uri uri) {
        List<String> path = uri.getPathSegments();
        return !path.isEmpty() && (path.get(0).equals("call") || path.get(0).equals("calls"))
            && (path.size() == 1 || isId(path.get(1)));
    }

    private static boolean isId(String segment) {
        return segment.matches("\\d+");
    }

    private static String withId(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 2) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (!isCalls(uri)) {
            // The caller's projection is kept, so code that looks columns up by name still finds
            // them in the empty cursor.
            return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }
        // The selection args bind to the selection's placeholders, and sort is passed as the ORDER
        // BY clause.
        return db.query("calls", projection, withId(uri, selection), args, null, null, sort);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The URI's path is not checked here, so any URI's values go into calls; the returned URI
        // is the given one with the new row id appended.
        return ContentUris.withAppendedId(uri, db.insert("calls", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Paths outside calls change nothing and report zero rows instead of throwing.
        return isCalls(uri) ? db.delete("calls", withId(uri, selection), args) : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return isCalls(uri) ? db.update("calls", values, withId(uri, selection), args) : 0;
    }
}
