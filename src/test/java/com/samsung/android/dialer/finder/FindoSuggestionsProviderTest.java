/*
 * Tests a content provider registered under the contacts sfinder authority. Its call method
 * returns a search-screen intent and a launch intent, and its regex query returns call log matches
 * as SearchResult rows. Before each test, setUp grants the app's permissions, makes RxJava io and
 * computation work run inline, and registers the provider, so each query is complete when
 * resolver.query returns. The last test also registers FiveMatchingCalls under the "logs"
 * authority, which the provider's call log search reaches. It then decodes each result row's
 * action column back into an Intent.
 */
package com.samsung.android.dialer.finder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.util.Base64;
import com.samsung.android.dialer.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.DialtactsActivity;
import com.samsung.android.dialer.search.activity.BelveRoActivity;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import result.SearchResult;

/** The device-wide search app (Finder) asks the dialer for call log results and for its own search screen. */
@RunWith(RobolectricTestRunner.class)
public class FindoSuggestionsProviderTest {
    /**
     * Must match both the authority the provider is registered under in setUp and the one built
     * into every test uri, because the resolver routes content uris by this string.
     */
    private static final String AUTHORITY = "com.android.providers.contacts.sfinder.FindoSuggestionsProvider";
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Grants every permission in the app's own list, so code checking those permissions sees
        // them as granted.
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // Trampoline runs io and computation work on the calling thread, so results are ready when
        // the resolver call returns instead of arriving later from a pool thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        // Creates the provider and attaches it under AUTHORITY, so Robolectric's resolver sends
        // content uris with that authority to it.
        Robolectric.setupContentProvider(FindoSuggestionsProvider.class, AUTHORITY);
        resolver = app.getContentResolver();
    }

    @After
    public void reset() {
        // Removes every RxJava hook set in setUp, so the next test starts with the default
        // schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void finderOpensTheDialerSearchScreenAndTheDialer() {
        Uri provider = Uri.parse("content://" + AUTHORITY);
        // call(method, arg, extras) returns a Bundle, and each method puts its intent under its
        // own key: inAppSearchIntent here, appLaunchIntent below.
        Intent search = resolver.call(provider, "getInAppSearchIntent", null, null).getParcelable("inAppSearchIntent");
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals(BelveRoActivity.class.getName(), search.getComponent().getClassName());

        Intent launch = resolver.call(provider, "getAppLaunchIntent", null, null).getParcelable("appLaunchIntent");
        assertEquals(DialtactsActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void queryWithoutMatchingCallsAnswersAnEmptyResultCursor() {
        // No call matches "kim" here, so the cursor is empty, but it still carries every
        // SearchResult column, in order.
        Uri uri = Uri.parse("content://" + AUTHORITY + "/search_suggest_regex_query?query=kim&limit=5");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertArrayEquals(SearchResult.COLUMNS, cursor.getColumnNames());
            assertEquals(0, cursor.getCount());
        }
    }

    /**
     * The device call log's search, as the suggestion search asks it: every call matches, five of them, newest
     * first; the first has a saved name, the others are unsaved numbers. The asked uris are kept.
     */
    public static class FiveMatchingCalls extends ContentProvider {
        /**
         * Static so the test can read the uris after the provider instance has handled them; the
         * test that uses it clears it first, because static state outlives each test.
         */
        static final List<Uri> asked = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor is built on the caller's projection, so each row has exactly the asked
            // columns; a path other than a call search gets an empty cursor with those columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().startsWith("/call/search/")) {
                return cursor;
            }
            // Only call-search uris are recorded, so the test can count how many searches the
            // provider made.
            asked.add(uri);
            // Builds five rows for n = 1..5: _id 101..105, number 0101234567n, formatted
            // 010-1234-567n, and a name only for n = 1. Each row's date is n minutes before the
            // base time (n = 2 gives 1_700_000_000_000 - 120_000), so row 1 is the newest.
            for (int n = 1; n <= 5; n++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_id": row[i] = 100L + n; break;
                        case "number": row[i] = "0101234567" + n; break;
                        case "formatted_number": row[i] = "010-1234-567" + n; break;
                        case "name": row[i] = n == 1 ? "Kim Minji" : null; break;
                        case "date": row[i] = 1_700_000_000_000L - n * 60_000L; break;
                        case "type": row[i] = 1; break;
                        case "logtype": row[i] = 100; break;
                        case "presentation": row[i] = 1; break;
                        case "duration": row[i] = 30L; break;
                        // Any column not listed above is answered with null.
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The action column holds a Parcel-marshalled Intent as Base64 text; flag 0 is Base64.DEFAULT.
     */
    private static Intent rowIntent(Cursor cursor) {
        byte[] bytes = Base64.decode(cursor.getString(cursor.getColumnIndexOrThrow("action")), 0);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it is rewound before
        // CREATOR reads the Intent; the parcel is recycled once read.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return intent;
    }

    @Test
    public void theQueryIsTrimmedTheLimitKeptAndEachRowOpensItsCallsHistory() throws Exception {
        // asked is static and may still hold uris from earlier runs, so it is emptied before this
        // query.
        FiveMatchingCalls.asked.clear();
        // Registering FiveMatchingCalls under "logs" means the provider's call log search is
        // answered by the five rows above.
        Robolectric.setupContentProvider(FiveMatchingCalls.class, "logs");
        // The query text has a space on each side, and the limit of 3 is below the five matches,
        // so one query shows both the trimming and the limit.
        Uri uri = Uri.parse("content://" + AUTHORITY + "/search_suggest_regex_query").buildUpon()
                .appendQueryParameter("query", " 0101234 ").appendQueryParameter("limit", "3").build();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The device's call log is searched for the trimmed text; only `limit` of its five matches come back.
            assertEquals(FiveMatchingCalls.asked.toString(), 1, FiveMatchingCalls.asked.size());
            assertEquals("0101234", FiveMatchingCalls.asked.get(0).getLastPathSegment());
            assertEquals(3, cursor.getCount());

            // A saved caller shows its name over its number, under the call logs group.
            cursor.moveToFirst();
            // Row 1 (n = 1) has _id 101 and the name Kim Minji, so text1 holds the name and text2
            // the formatted number.
            assertEquals("101", cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            assertEquals("Kim Minji", cursor.getString(cursor.getColumnIndexOrThrow("text1")));
            assertEquals("010-1234-5671", cursor.getString(cursor.getColumnIndexOrThrow("text2")));
            assertEquals(app.getString(R.string.dialtacts_logs), cursor.getString(cursor.getColumnIndexOrThrow("group_name")));
            assertEquals("recent", new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("extras")))
                    .getString("category_key"));
            // Opening the row opens that call's history, scrolled to the call.
            Intent open = rowIntent(cursor);
            // The row intent carries the raw number, not the formatted one, and the call's _id as
            // the scroll target.
            assertEquals("com.samsung.contacts.action.VIEW_CALL_LOG", open.getAction());
            assertEquals("01012345671", open.getStringExtra("phone"));
            assertEquals(101L, open.getLongExtra("KEY_FINDER_SCROLL_ID", -1));

            // An unsaved number shows the number itself, marked unsaved.
            cursor.moveToNext();
            // Row 2 has no name, so text1 falls back to the formatted number and text2 to the
            // unsaved label.
            assertEquals("102", cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            assertEquals("010-1234-5672", cursor.getString(cursor.getColumnIndexOrThrow("text1")));
            assertEquals(app.getString(R.string.unsaved), cursor.getString(cursor.getColumnIndexOrThrow("text2")));
            assertEquals(102L, rowIntent(cursor).getLongExtra("KEY_FINDER_SCROLL_ID", -1));
            assertEquals("01012345672", rowIntent(cursor).getStringExtra("phone"));
        }
    }
}
