/*
 * Checks that SpeedDialDataSource reads a contact's initial through a fake contacts provider,
 * reports whether the provider has the initial column, and deletes a speed dial key by its URI.
 * ContactsProvider keeps its column set and the list of deleted URIs in static fields, and each
 * test reads them through the provider that source() registers. Each test sets the columns first,
 * because static state outlives a single test.
 */
package app.contacts.speeddial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The speed dial settings read contact initials and delete speed dial keys through the provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpeedDialDataSourceTest {
    /** A contacts provider that answers with the columns it is given and records deletions. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Static so a test can change the schema before source() registers the provider;
         * readsInitialAndDeletesKey sets this two-column default again.
         */
        static String[] columns = {"_id", "sec_primary_name_initial"};
        static final List<Uri> deleted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only the selection argument "7" yields a row, so "8" and "" come back as empty
            // cursors; args[0] is read directly, so the source must pass a selection argument.
            if ("7".equals(args[0])) {
                // With only "_id" in the column set, the row holds just the id, so it matches the
                // one-column cursor.
                cursor.addRow(columns.length == 2 ? new Object[]{7, "K"} : new Object[]{7});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Records the URI and reports one row removed; the list is never cleared, so get(0) below
         * relies on this being the only test that deletes.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { deleted.add(uri); return 1; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private SpeedDialDataSource source() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        return new SpeedDialDataSource(RuntimeEnvironment.getApplication().getContentResolver());
    }

    @Test
    public void readsInitialAndDeletesKey() {
        ContactsProvider.columns = new String[]{"_id", "sec_primary_name_initial"};
        SpeedDialDataSource source = source();
        assertEquals("K", source.getSecPrimaryNameInitial("7"));
        assertNull(source.getSecPrimaryNameInitial("8"));
        assertNull(source.getSecPrimaryNameInitial(""));
        assertTrue(source.secPrimaryNameSupported);
        source.deleteSpeedDial(3);
        // Key 3 is expected as the last path segment under contacts/speeddial.
        assertEquals(Uri.parse("content://com.android.contacts/contacts/speeddial/3"), ContactsProvider.deleted.get(0));
    }

    @Test
    public void missingColumnMarksInitialUnsupported() {
        ContactsProvider.columns = new String[]{"_id"};
        SpeedDialDataSource source = source();
        // With the initial column missing, even "7", which has a row, gives null, and the support
        // flag turns false.
        assertNull(source.getSecPrimaryNameInitial("7"));
        assertFalse(source.secPrimaryNameSupported);
    }
}
