/*
 * Builds a RawPhoto from a cursor row laid out as in PROJECTION. It uses the data15 blob and a
 * display photo URI made from the data14 file id under the contacts authority.
 */
package app.contact.photo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.photo3.RawPhoto;
import app.phone.AppServices;
import app.sync.PhotoModel;

public final class ContactPhotoLoader {
    public static final String[] PROJECTION = {"_id", "data15", "data14"};
    public ContentResolver contentResolver;
    public StringBuilder stringBuilder;

    public static RawPhoto loadPhotoInfo(Cursor cursor, boolean resolveType) {
        byte[] blob = cursor.getBlob(1);
        long photoFileId = cursor.getLong(2);
        Uri withAppendedPath = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo");
        Uri withAppendedId = ContentUris.withAppendedId(withAppendedPath, photoFileId);
        // The last argument is 1 when resolveType is false. Otherwise the photo data source checks
        // the URI, giving 2 for a GIF and 3 for anything else.
        return new RawPhoto(blob, withAppendedId, resolveType ? ((PhotoModel) AppServices.getPhotoDataSource()).isGifFile(withAppendedId) ? 2 : 3 : 1);
    }
}
