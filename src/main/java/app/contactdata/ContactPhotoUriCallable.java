/*
 * Resolves the display photo URI for one row of the contacts Data table. It reads the row's data14
 * column, treats it as a numeric photo file id and appends it to the display_photo path. A missing
 * row, a null value or any Exception yields null.
 */
package app.contactdata;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.concurrent.Callable;

import app.Logger2;

public final class ContactPhotoUriCallable implements Callable {

    public final long contactId;

    public ContactPhotoUriCallable(ContactListDataSource contactListDataSource, long contactId) {
        this.contactId = contactId;
    }

    @Override
    public final Object call() {
        long contactId = this.contactId;
        try {
            android.content.ContentResolver contentResolver = Logger2.getContext().getContentResolver();
            // The id is appended to Data.CONTENT_URI, so it selects a data row by that row's _id.
            Uri dataUri = ContentUris.withAppendedId(android.provider.ContactsContract.Data.CONTENT_URI, contactId);
            Cursor cursor = contentResolver.query(dataUri, new String[]{"data14"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String photoFileId = cursor.getString(cursor.getColumnIndexOrThrow("data14"));
                        if (photoFileId != null) {
                            // A data14 of "42", for example, gives the display_photo URI ending in
                            // /42. A non-numeric value throws NumberFormatException; the handler
                            // below closes the cursor, and the outer catch returns null.
                            Uri photoUri = ContentUris.withAppendedId(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo"), Long.parseLong(photoFileId));
                            cursor.close();
                            return photoUri;
                        }
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } catch (Throwable rethrown) {
                        util.CloseUtils.closeFinally(cursor, e);
                        throw rethrown;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
                return null;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
