/*
 * Deletes speed-dial entries and looks up one contact's `sec_primary_name_initial` value through
 * the contacts provider, using the `ContentResolver` it is given. The lookup keeps
 * `secPrimaryNameSupported` up to date as it goes. The flag starts true and turns false as soon as
 * a query result lacks the column or the query throws. No code here sets it back to true.
 */
package app.contacts.speeddial;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.Logger2;

import app.text.DebugLog;

public final class SpeedDialDataSource {

    public static final String[] PRIMARY_NAME_PROJECTION;
    public final ContentResolver resolver;
    public final String[] speedDialProjection;
    public final String[] contactProjection;
    /**
     * Starts true and is only ever cleared, by `getSecPrimaryNameInitial`, when the column is
     * absent from a returned row or the query throws.
     */
    public boolean secPrimaryNameSupported;

    static {
        PRIMARY_NAME_PROJECTION = new String[]{"_id", "sec_primary_name_initial"};
    }

    public SpeedDialDataSource(ContentResolver resolver) {
        this.secPrimaryNameSupported = true;
        this.resolver = resolver;
        this.speedDialProjection = new String[]{"key_number", "number", "display_name", "display_name_alt", "photo_id", "raw_contact_id", "contact_id", "type"};
        this.contactProjection = new String[]{"contact_id", "_id", "display_name", "sort_key", "sort_key_alt", "display_name_alt", "photo_id", "data1", "data2", "sec_primary_name_initial"};
    }

    public final void deleteSpeedDial(int number) {
        Uri uri = Uri.parse("content://com.android.contacts/contacts/speeddial/" + number);
        resolver.delete(uri, null, null);
        DebugLog.logWithValue("deleteSpeedDialDataWithIndex idx : ", number, "SpeedDialDataSource");
    }

    public final String getSecPrimaryNameInitial(String contactId) {
        // A null or empty id returns null at once, without querying and without touching the flag.
        if (contactId == null || contactId.isEmpty()) {
            return null;
        }
        String initial = null;
        try {
            Cursor cursor = this.resolver.query(ContactsContract.Contacts.CONTENT_URI, SpeedDialDataSource.PRIMARY_NAME_PROJECTION, "_id=?", new String[]{contactId}, null);
            if (cursor != null) {
                try {
                    // When no contact has this id, the cursor is empty, null is returned and the
                    // flag keeps its value.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("sec_primary_name_initial");
                        // `getColumnIndex` gives -1 when the provider's result has no such column;
                        // that clears the flag and the result stays null.
                        if (columnIndex == -1) {
                            secPrimaryNameSupported = false;
                        } else {
                            initial = cursor.getString(columnIndex);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Any exception is logged instead of thrown and also clears the flag, so callers get
            // either a String or null.
            secPrimaryNameSupported = false;
            Logger2.info("SpeedDialDataSource", "SEC_PRIMARY_NAME_INITIAL not available on this device: " + e.getMessage());
        }
        return initial;
    }

}
