package app.contacts5;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.Logger2;

/**
 * Reads and writes the contact data table (ContactsContract.Data) through one resolver: the
 * primary ("set as default") flags of a number row, and the rows the RCS and history models query
 * through {@link #contentResolver}.
 */
public final class PrimaryRepository {
    public final ContentResolver contentResolver;

    public PrimaryRepository(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * The contact id that owns the data row, or -1 when the row is not found or the query fails.
     * SetAsDefaultModel refreshes the search index of that contact after the flag changes.
     */
    public final long getPrimaryId(long dataId) {
        long contactId = -1;
        try (Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[] { "contact_id" }, "_id = ?", new String[] { String.valueOf(dataId) }, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                contactId = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger2.error("DataUriDataSource", "getPrimaryId : " + e.getMessage());
        }
        return contactId;
    }

    /**
     * Sets (primary true) or clears the primary and super-primary flags of the data row. The
     * provider clears the flags of the contact's other rows of the same kind when one is set.
     * Returns true when a row was changed.
     */
    public final Boolean setPrimary(long dataId, boolean primary) {
        ContentValues values = new ContentValues();
        values.put("is_primary", primary ? 1 : 0);
        values.put("is_super_primary", primary ? 1 : 0);
        int count = 0;
        try {
            count = contentResolver.update(ContactsContract.Data.CONTENT_URI, values, "_id = ?",
                    new String[] { String.valueOf(dataId) });
        } catch (Exception e) {
            Logger2.error("DataUriDataSource", "setPrimary : " + e.getMessage());
        }
        Logger2.debug("DataUriDataSource", "setPrimary : " + primary + ", count : " + count);
        return count > 0;
    }
}
