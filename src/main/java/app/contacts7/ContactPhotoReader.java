/*
 * Reads a contact's photo as raw bytes: loadPhotoBytes takes the photo id from the contact,
 * queries the contacts Data table for the row with that _id, and returns the first row's blob. The
 * other three arrays are column projections for contact and data queries, with each entry's index
 * noted beside it. Only PHOTO_COLUMNS is used here, and contentResolver must be assigned before
 * any load.
 */
package app.contacts7;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.samsung.android.dialtacts.model.data.ShortcutData;

/** Contact photo loading layer: reads the photo bytes of a contact from the Data table. */
public final class ContactPhotoReader {

    // contacts — 5 columns
    public static final String[] COLUMNS = new String[] {
            Contacts.DISPLAY_NAME,                // 0
            Contacts.DISPLAY_NAME_ALTERNATIVE,    // 1
            Contacts.PHOTO_ID,                    // 2
            Contacts._ID,                         // 3
            Contacts.LOOKUP_KEY,                  // 4
    };

    // data — 10 columns, with mimetype
    public static final String[] DATA_WITH_MIMETYPE_COLUMNS = new String[] {
            Data.DISPLAY_NAME,                    // 0
            Data.DISPLAY_NAME_ALTERNATIVE,        // 1
            Data.PHOTO_ID,                        // 2
            Data.DATA1,                           // 3
            Data.DATA2,                           // 4
            Data.DATA3,                           // 5
            Data.CONTACT_ID,                      // 6
            Data._ID,                             // 7
            Data.LOOKUP_KEY,                      // 8
            Data.MIMETYPE,                        // 9
    };

    // data — 9 columns, no mimetype
    public static final String[] DATA_COLUMNS = new String[] {
            Data.DISPLAY_NAME,                    // 0
            Data.DISPLAY_NAME_ALTERNATIVE,        // 1
            Data.PHOTO_ID,                        // 2
            Data.DATA1,                           // 3
            Data.DATA2,                           // 4
            Data.DATA3,                           // 5
            Data.CONTACT_ID,                      // 6
            Data._ID,                             // 7
            Data.LOOKUP_KEY,                      // 8
    };

    /**
     * Single-column projection, so the blob is read at index 0 below.
     */
    public static final String[] PHOTO_COLUMNS = new String[] {
            Photo.PHOTO,                          // 0
    };

    /**
     * Public and not set by the constructor; if it is still null, loadPhotoBytes throws
     * NullPointerException once the photo id is non-zero.
     */
    public ContentResolver contentResolver;

    /** Loads the photo blob of the {@code _id=photoId} data row; null when absent. */
    public byte[] loadPhotoBytes(ShortcutData contact) {
        long photoId = contact.photoId;
        // A photo id of 0 means there is no photo row, so null is returned without a query.
        if (photoId == 0L) {
            return null;
        }
        Uri uri = Data.CONTENT_URI;
        String[] projection = PHOTO_COLUMNS;
        String[] args = new String[] { String.valueOf(photoId) };
        // try-with-resources closes the cursor on every path, including the early return of the
        // blob.
        try (Cursor cursor = contentResolver.query(uri, projection, "_id=?", args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is read; no row or a null cursor falls through to
                // null.
                return cursor.getBlob(0);
            }
        }
        return null;
    }

}
