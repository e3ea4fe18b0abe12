package app.contacts.list;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.Logger2;
import app.contactdata.ContactListDataSource;

import java.util.concurrent.Callable;

/**
 * Looks up a URI for one row of the contact list (the sweep action reads it before it fills the
 * tile). Kind 0: the display photo of the raw contact id, or Uri.EMPTY when that raw contact has
 * no photo row. The query goes through the app's content resolver; a failed query is logged and
 * gives Uri.EMPTY.
 */
public final class ContactUriLoader implements Callable<Uri> {
    public final ContactListDataSource dataSource;
    public final long id;
    public final int kind;

    public ContactUriLoader(ContactListDataSource dataSource, long id, int kind) {
        this.dataSource = dataSource;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Uri call() {
        if (kind != 0 || id < 0) {
            return Uri.EMPTY;
        }
        ContentResolver resolver = Logger2.getAppContext().getContentResolver();
        // The photo row of the raw contact; its presence decides whether a display photo exists.
        String selection = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?";
        String[] args = {String.valueOf(id), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
        String[] projection = {ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID, ContactsContract.CommonDataKinds.Photo.PHOTO};
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst() && (!cursor.isNull(0) || !cursor.isNull(1))) {
                Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
                return Uri.withAppendedPath(rawContactUri, ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
            }
        } catch (RuntimeException e) {
            Logger2.error("ContactUriLoader", "photo lookup failed : " + e.getMessage());
        }
        return Uri.EMPTY;
    }
}
